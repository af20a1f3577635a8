/*
 * Opens a named resource through a class loader as an InputStream, either directly or as a
 * Callable task, and throws Resources.NotFoundException with the supplied message instead of
 * returning null when the loader cannot find it.
 */
package com.ixvozo.toolkit;

import android.content.res.Resources;

import java.io.InputStream;
import java.util.concurrent.Callable;

final class ResourceStreamCallable implements Callable 
{
	final ClassLoader loader;
	final String notFoundMessage;
	final String resourceName;
	
	ResourceStreamCallable(ClassLoader classLoader, String resourceName, String notFoundMessage)
	{
		this.loader = classLoader;
		this.resourceName = resourceName;
		this.notFoundMessage = notFoundMessage;
	}

	@Override
	public Object call()
	{
		// The raw Callable type makes call return the stream as a plain Object.
		return openStream();
	}
	
	public InputStream openStream() 
	{
		InputStream classResourceStream = loader.getResourceAsStream(resourceName);
		if (classResourceStream == null)
		{
			throw new Resources.NotFoundException(notFoundMessage);
		}
		return classResourceStream;
	}
}

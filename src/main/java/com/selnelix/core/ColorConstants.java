/*
 * Holds the single fallback colour that applyTheme and the tests share.
 */
package com.selnelix.core;

public class ColorConstants {
	/**
	 * The screens' colour when none is stored; white text reads on it.
	 */
	public static final int accentColor = 0xFF1565C0;
}

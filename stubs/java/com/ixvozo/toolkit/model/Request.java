/*
 * Stand-in for the outside toolkit's request model, which ServiceController names; nothing here
 * reads a member of it.
 */
package com.ixvozo.toolkit.model;

public class Request
{
}

/*
 * Stand-in for the services platform, which cannot be had here: only what this library calls.
 */
package com.ralnoro.services.session;

/**
 * A platform session and its public attributes.
 */
public interface SessionContextInterface
{
   void setAttribute(String name, Object value);

   Object getAttribute(String name);
}

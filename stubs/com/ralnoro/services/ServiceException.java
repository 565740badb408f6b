/*
 * Stand-in for the services platform, which cannot be had here: only what this library calls.
 */
package com.ralnoro.services;

/**
 * A failure reported by a platform service.
 */
public class ServiceException extends Exception
{
   private static final long serialVersionUID = 1L;

   public ServiceException(String message)
   {
      super(message);
   }
}

/*
 * Gives the current thread's web request context, creating a BaseWebRequestContext and storing it
 * in the inherited threadLocal on first access.
 */
package com.ralnoro.fsd.shared.web;

import com.ralnoro.fsd.shared.RequestContextHolder;

public class WebRequestContextHolder extends RequestContextHolder
{
   public static WebRequestContext getRequestContext()
   {
      // Any RequestContext stored in the same slot that is not a WebRequestContext makes this cast
      // fail.
      WebRequestContext requestContext = 
         (WebRequestContext) WebRequestContextHolder.threadLocal.get();
      if (requestContext == null) 
      {
         // Stored so that later calls on this thread return this same instance.
         requestContext = new BaseWebRequestContext();
         WebRequestContextHolder.threadLocal.set(requestContext);
      }
      return requestContext;
   }       
}

package com.ralnoro.fsd.shared;

/**
 * Holds the request context bound to the current thread.
 */
public class RequestContextHolder
{
   /**
    * Protected so that subclass holders can bind the context. Nothing in this class sets it.
    */
   protected static final ThreadLocal<RequestContext> threadLocal = new ThreadLocal<RequestContext>();

   /**
    * Returns the context bound to this thread, or a new BaseRequestContext that is not bound, so
    * that a subclass holder can still bind its own kind of context later.
    */
   public static RequestContext getRequestContext()
   {
      final RequestContext requestContext = RequestContextHolder.threadLocal.get();
      // The fallback is a new object on every call, so any state kept on it is lost.
      return (requestContext == null) ? new BaseRequestContext() : requestContext;
   }
}

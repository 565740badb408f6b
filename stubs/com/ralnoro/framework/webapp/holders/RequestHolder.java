/*
 * Stand-in for the web framework's holder of the current request: a filter that binds the request
 * being served to its thread.
 */
package com.ralnoro.framework.webapp.holders;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Binds each request to the serving thread for the rest of the filter chain, and unbinds it after.
 */
public class RequestHolder implements Filter
{
   private static final ThreadLocal<ServletRequest> requests = new ThreadLocal<ServletRequest>();

   /**
    * Returns the request being served on this thread, or null outside a request.
    */
   public static ServletRequest getRequest()
   {
      return requests.get();
   }

   @Override
   public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws IOException, ServletException
   {
      requests.set(request);
      try
      {
         chain.doFilter(request, response);
      }
      finally
      {
         requests.remove();
      }
   }

   @Override
   public void init(FilterConfig filterConfig)
   {
   }

   @Override
   public void destroy()
   {
   }
}

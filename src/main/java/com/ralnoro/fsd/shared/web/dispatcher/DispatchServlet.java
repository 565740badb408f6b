package com.ralnoro.fsd.shared.web.dispatcher;

import com.ralnoro.fsd.shared.web.servlet.HttpMethod;
import com.ralnoro.fsd.shared.web.servlet.ServletSupport;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Routes each request to a handler chosen by the first path segment after the servlet path.
 */
public class DispatchServlet extends ServletSupport
{
   private static final long serialVersionUID = 1L;
   
   private RequestHandlerRegistry registry;

   @SuppressWarnings("unchecked")
   @Override
   public void init(ServletConfig config) throws ServletException
   {
      super.init(config);
      /*
       * Create registry.
       */
      final String registryClassName = config.getInitParameter("registry-class");
      final Class<RequestHandlerRegistry> registryClass;
      try
      {
         registryClass = (Class<RequestHandlerRegistry>) 
            DispatchServlet.class.getClassLoader().loadClass(registryClassName);
      }
      catch (ClassNotFoundException e)
      {
         throw new RuntimeException(e);
      }
      
      try
      {
         this.registry = registryClass.newInstance();
      }
      catch (InstantiationException e)
      {
         throw new RuntimeException(e);
      }
      catch (IllegalAccessException e)
      {
         throw new RuntimeException(e);
      }
   }
 
   @Override
   protected void handleRequest(HttpServletRequest request, HttpServletResponse response, HttpMethod method) 
      throws IOException, ServletException
   {
      final String servletPath = request.getServletPath();
      final String contextPath = request.getContextPath();
      final String requestURI = request.getRequestURI();

      /*
       * The next step is to extract the end-point keyword. This corresponds to the
       * next element of the full URI. For example, if the URI is ".../BlahBlah/Foo/bar.jsp"
       * the end point keyword would be "Foo".  The portion of the path remaining would
       * be "/bar.jsp".
       */
      String dispatcherName;
      String dispatchURI;
   
      /*
       * Find end of dispatcher name. For example, if the entire URI is 
       * ".../BlahBlah/Foo/bar.jsp", then endPos would point at the '/' just after Foo.
       */
      // With no keyword after the servlet path, startPos stops at the end and the keyword is empty.
      final int startPos = Math.min(contextPath.length() + servletPath.length() + 1, requestURI.length());
      final int endPos = requestURI.indexOf('/', startPos);
      
      if (endPos == -1) 
      {
         /*
          * We get here when the dispatch keyword occurs at the end of the request:
          * 
          *    .../BlahBlah/Foo
          */
         dispatcherName = requestURI.substring(startPos);
         // A bare keyword is treated as a request for the handler's root.
         dispatchURI = "/";
      }
      else 
      {
         dispatcherName = requestURI.substring(startPos, endPos);
         dispatchURI = requestURI.substring(endPos);
      }
      
      /*
       * Ask the registry to find a handler to see if there is one.
       */
      final RequestHandler requestHandler = registry.getRequestHandler(dispatcherName);
      // Without a matching handler nothing is written, so the container's default empty response
      // is sent.
      if (requestHandler != null) 
      {
         requestHandler.handleRequest(dispatchURI, request, response, method);
      }
   }
}

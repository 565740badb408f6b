/*
 * Maps endpoint keywords to request handlers, given either as classes instantiated on first lookup
 * or as ready instances. The map is static, so every registry instance shares the same entries,
 * and clear() empties them for all. Registering a keyword again replaces its earlier entry. A
 * parameterized handler is wrapped in a RequestHandler that splits the relative URI into decoded
 * path parameters before each call.
 */
package com.ralnoro.fsd.shared.web.dispatcher;

import com.ralnoro.fsd.shared.web.servlet.HttpMethod;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BaseRequestHandlerRegistry implements RequestHandlerRegistry
{
   /**
    * A plain HashMap with no synchronization, shared by every instance of this class.
    */
   private final static Map<String,RequestHandlerInfo> requestHandlerInfoMap = 
      new HashMap<String,RequestHandlerInfo>();
   
   public void register(String keyword, Class<? extends RequestHandler> requestHandlerClass)
   {
      BaseRequestHandlerRegistry.requestHandlerInfoMap.put(keyword, 
         new RequestHandlerInfo(requestHandlerClass));
   }
   
   public void register(String keyword, RequestHandler requestHandler)
   {
      BaseRequestHandlerRegistry.requestHandlerInfoMap.put(keyword, 
         new RequestHandlerInfo(requestHandler));
   }
   
   /**
    * Registers a handler that receives the relative URI split into decoded path parameters.
    */
   public void register(String keyword, final ParameterizedRequestHandler parameterizedHandler)
   {
      // Example: relativeURI "/a/b%20c/" loses its leading slash, is cut at each '/', and is
      // decoded to ["a", "b c"]; the trailing slash adds no empty parameter.
      register(keyword, new RequestHandler()
      {
         @Override
         public void handleRequest(String relativeURI, HttpServletRequest request, 
                                   HttpServletResponse response, HttpMethod method) 
            throws ServletException, IOException
         {
            parameterizedHandler.handleRequest(RequestHandlerUtil.parsePathParameters(relativeURI), 
                                               request, response, method);
         }
      });
   }
   
   @Override
   public RequestHandler getRequestHandler(String keyword)
   {
      RequestHandlerInfo info = BaseRequestHandlerRegistry.requestHandlerInfoMap.get(keyword);
      // An unknown keyword yields null, and DispatchServlet then writes nothing for the request.
      return (info == null) ? null : info.getRequestHandler();
   }
   
   public void clear()
   {
      BaseRequestHandlerRegistry.requestHandlerInfoMap.clear();
   }
   
   private static class RequestHandlerInfo
   {
      private Class<? extends RequestHandler> requestHandlerClass;
      private RequestHandler requestHandlerInstance;
      
      public RequestHandlerInfo(Class<? extends RequestHandler> requestHandlerClass)
      {
         this.requestHandlerClass = requestHandlerClass;
      }
      
      public RequestHandlerInfo(RequestHandler requestHandler)
      {
         this.requestHandlerInstance = requestHandler;
         // The class is recorded as well, but because the instance is already set,
         // getRequestHandler never creates another one.
         this.requestHandlerClass = requestHandler.getClass(); 
      }
      
      /*
       * Lazily instantiates the handler on first use.
       */
      public RequestHandler getRequestHandler()
      {
         // After the first lookup, the one instance in this entry is returned for every later
         // lookup of the keyword.
         if (this.requestHandlerInstance == null) 
         {
            try
            {
               // Needs an accessible no-argument constructor; failures are rethrown as unchecked
               // exceptions and reach the caller of getRequestHandler.
               this.requestHandlerInstance = requestHandlerClass.newInstance();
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
         return this.requestHandlerInstance;
      }
   }
}

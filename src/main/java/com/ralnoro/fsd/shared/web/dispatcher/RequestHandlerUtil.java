package com.ralnoro.fsd.shared.web.dispatcher;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class RequestHandlerUtil
{
   /**
    * Returns the input unchanged if UTF-8 is unsupported; '+' decodes to a space.
    */
   public static String unescapeURL(String url)
   {
      try
      {
         return URLDecoder.decode(url, "UTF-8");
      }
      catch (UnsupportedEncodingException e)
      {
         return url;
      }
   }
   
   /**
    * Parses path parameters of the form: .../BlahBlah/Foo/param0/param1/...
    *
    * This is different than query parameters.
    */
   @SuppressWarnings("unchecked")
   public static List<String> parsePathParameters(String path)
   {
      // Null input yields null, while "/" or "" yields an empty list.
      if (path == null) 
      {
         return null;
      }
      
      /*
       * If there is a leading '/' strip it off (relative URIs should <em>not</em> have one).
       */
      if (path.startsWith("/")) 
      {
         if (path.length() <= 1) 
         {
            // This list is immutable; other results are mutable ArrayLists.
            return Collections.EMPTY_LIST;
         }
         path = path.substring(1);
      } 
      
      // Each parameter is decoded after it is cut out, so an encoded %2F stays inside it; a '+' in
      // a path is kept as it is, not decoded to a space.
      final List<String> params = new ArrayList<String>(10);
      
      /*
       * Find the next '/' character.
       */
      int p = 0;
      int e = path.indexOf('/');
      do {
         /*
          * If there is no '/' then this is the last parameter
          * so choose the end of the path (i.e., e points past
          * the last character.
          */
         if (e == -1) 
         {
            e = path.length();   
         }
         // An empty segment stops parsing, so "a//b" yields only ["a"] and "a/" yields ["a"].
         if (e == p) 
         {
            /*
             * We get here if we have reached the end of the path parameters.
             * This can happen with paths ended with "/". Typical case: 
             * 
             *   .../BlahBlah/Foo/
             */
            break;
         }
      
         /*
          * We have "demarcated" a path parameter; add it to the collection.
          * Then, prepare for the next parameter.
          */
         params.add(RequestHandlerUtil.unescapeURL(path.substring(p, e).replace("+", "%2B")));
         p = e + 1;
         // When p is at the end the loop exits without searching further.
         if (p < path.length()) 
         {
            e = path.indexOf('/', p);
         } 
      } while (p < path.length()); 
      
      return params;
   }
   
   public static String getRequestURIWithoutContextPath(HttpServletRequest request)
   {
      final String contextPath = request.getContextPath();
      final String uri = request.getRequestURI();
      // Assumes the request URI begins with the context path.
      return uri.substring(contextPath.length());
   }
}

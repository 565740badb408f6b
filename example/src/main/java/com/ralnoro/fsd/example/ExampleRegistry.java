/*
 * Maps three keywords to handlers in the constructor: echo writes the HTTP method and the URI part
 * after the keyword as plain text, params writes the decoded path segments as a list, and json
 * writes the request's parameter map as JSON. Each handler is passed to register as a single
 * anonymous instance, so that one object serves every request for its keyword and must keep no
 * per-request state in fields.
 */
package com.ralnoro.fsd.example;

import com.ralnoro.fsd.shared.json.JSONEncoder;
import com.ralnoro.fsd.shared.json.JSONSerializable;
import com.ralnoro.fsd.shared.web.dispatcher.BaseRequestHandlerRegistry;
import com.ralnoro.fsd.shared.web.dispatcher.ParameterizedRequestHandler;
import com.ralnoro.fsd.shared.web.dispatcher.RequestHandler;
import com.ralnoro.fsd.shared.web.servlet.HttpMethod;
import com.ralnoro.fsd.shared.web.util.WebJSONUtil;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The example's end points under /api: echo, params and json.
 */
public class ExampleRegistry extends BaseRequestHandlerRegistry
{
   public ExampleRegistry()
   {
      register("echo", new RequestHandler()
      {
         @Override
         public void handleRequest(String relativeURI, HttpServletRequest request, 
                                   HttpServletResponse response, HttpMethod method) throws IOException
         {
            response.setContentType("text/plain");
            // For GET /ctx/api/echo/a/b the handler gets the relative URI /a/b, so it prints "GET
            // /a/b"; with nothing after the keyword the URI is "/".
            response.getWriter().print(method + " " + relativeURI);
         }
      });
      register("params", new ParameterizedRequestHandler()
      {
         @Override
         public void handleRequest(List<String> pathParameters, HttpServletRequest request, 
                                   HttpServletResponse response, HttpMethod method) throws IOException
         {
            response.setContentType("text/plain");
            // List.toString supplies the brackets, so /params/a/b%20c prints [a, b c].
            response.getWriter().print(pathParameters);
         }
      });
      register("json", new RequestHandler()
      {
         @Override
         public void handleRequest(String relativeURI, final HttpServletRequest request, 
                                   HttpServletResponse response, HttpMethod method) throws IOException
         {
            WebJSONUtil.writeResponseJSON(new JSONSerializable()
            {
               @Override
               public void encodeAsJSON(JSONEncoder encoder) throws IOException
               {
                  // The request parameter is final so that this inner class can read it; the map's
                  // values are String arrays, which the encoder writes as JSON arrays, e.g.
                  // {"q":["x"]}.
                  encoder.encode(request.getParameterMap());
               }
            }, request, response);
         }
      });
   }
}

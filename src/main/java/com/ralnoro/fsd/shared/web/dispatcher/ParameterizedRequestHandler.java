/*
 * A callback for handlers that want the path after the endpoint keyword as a list of decoded
 * segments; BaseRequestHandlerRegistry adapts it to RequestHandler by parsing the relative URI
 * before each call.
 */
package com.ralnoro.fsd.shared.web.dispatcher;

import com.ralnoro.fsd.shared.web.servlet.HttpMethod;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface ParameterizedRequestHandler
{   
   public void handleRequest(List<String> pathParameters, HttpServletRequest request, 
                             HttpServletResponse response, HttpMethod method) 
      throws ServletException, IOException;
}

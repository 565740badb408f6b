/*
 * A callback that DispatchServlet invokes with the part of the request URI after the endpoint
 * keyword, which always starts with '/', together with the request, response and HTTP method.
 */
package com.ralnoro.fsd.shared.web.dispatcher;

import com.ralnoro.fsd.shared.web.servlet.HttpMethod;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface RequestHandler
{   
   public void handleRequest(String relativeURI, HttpServletRequest request, 
                             HttpServletResponse response, HttpMethod method) 
      throws ServletException, IOException;
}

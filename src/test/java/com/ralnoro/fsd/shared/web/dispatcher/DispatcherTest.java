/*
 * Drives DispatchServlet with the registry named by its registry-class init parameter and checks
 * how a request URI is split into keyword, relative URI and path parameters. TestRegistry
 * registers echo by class and params by instance, and the static counter shows how many echo
 * handlers the registry made. send fixes the context path /ctx and servlet path /api, so the
 * keyword is the segment after /ctx/api.
 */
package com.ralnoro.fsd.shared.web.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.fsd.shared.web.servlet.HttpMethod;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

public class DispatcherTest
{
   /**
    * Static because the registry, not the test, constructs EchoHandler; reset before each test in
    * initServlet.
    */
   private static int handlersCreated;

   public static class EchoHandler implements RequestHandler
   {
      public EchoHandler()
      {
         handlersCreated++;
      }

      @Override
      public void handleRequest(String relativeURI, HttpServletRequest request, 
                                HttpServletResponse response, HttpMethod method) throws IOException
      {
         response.getWriter().print(method + " " + relativeURI);
      }
   }

   public static class TestRegistry extends BaseRequestHandlerRegistry
   {
      public TestRegistry()
      {
         register("echo", EchoHandler.class);
         register("params", new ParameterizedRequestHandler()
         {
            @Override
            public void handleRequest(List<String> pathParameters, HttpServletRequest request, 
                                      HttpServletResponse response, HttpMethod method) throws IOException
            {
               response.getWriter().print(pathParameters);
            }
         });
      }
   }

   private final DispatchServlet servlet = new DispatchServlet();

   @Before
   public void initServlet() throws ServletException
   {
      handlersCreated = 0;
      final MockServletConfig config = new MockServletConfig();
      config.addInitParameter("registry-class", TestRegistry.class.getName());
      servlet.init(config);
   }

   private MockHttpServletResponse send(String method, String requestURI) throws Exception
   {
      final MockHttpServletRequest request = new MockHttpServletRequest(method, requestURI);
      request.setContextPath("/ctx");
      request.setServletPath("/api");
      final MockHttpServletResponse response = new MockHttpServletResponse();
      servlet.service(request, response);
      return response;
   }

   @Test
   public void keywordChoosesHandlerWithRelativeURIAndMethod() throws Exception
   {
      assertEquals("GET /a/b", send("GET", "/ctx/api/echo/a/b").getContentAsString());
      assertEquals("POST /a/b", send("POST", "/ctx/api/echo/a/b").getContentAsString());
      assertEquals("GET /", send("GET", "/ctx/api/echo").getContentAsString());
      // Three echo requests but one instance: the handler built from the class is reused.
      assertEquals(1, handlersCreated);
      // %20 is decoded within a segment, so b%20c becomes the single parameter "b c".
      assertEquals("[a, b c]", send("GET", "/ctx/api/params/a/b%20c").getContentAsString());

      final MockHttpServletResponse unknown = send("GET", "/ctx/api/unknown/a");
      assertEquals("", unknown.getContentAsString());
      // An unknown keyword writes nothing and leaves the status at 200 rather than an error.
      assertEquals(200, unknown.getStatus());
   }

   @Test
   public void pathParametersAreSplitAndDecoded()
   {
      // Leading and trailing slashes yield no empty parameters.
      assertEquals(Arrays.asList("a b", "c"), RequestHandlerUtil.parsePathParameters("/a%20b/c/"));
      assertEquals(Arrays.asList("a", "b"), RequestHandlerUtil.parsePathParameters("a/b"));
      // Splitting happens before decoding, so %2F stays inside one parameter as a slash.
      assertEquals(Arrays.asList("a/b", "c"), RequestHandlerUtil.parsePathParameters("/a%2Fb/c"));
      assertTrue(RequestHandlerUtil.parsePathParameters("/").isEmpty());
      // Null input gives null, while "/" gives an empty list.
      assertNull(RequestHandlerUtil.parsePathParameters(null));
   }

   @Test
   public void requestURIWithoutContextPath()
   {
      final MockHttpServletRequest request = new MockHttpServletRequest("GET", "/ctx/api/echo/a");
      request.setContextPath("/ctx");
      // Only the context path is removed; the servlet path /api stays.
      assertEquals("/api/echo/a", RequestHandlerUtil.getRequestURIWithoutContextPath(request));
   }
}

/*
 * Exercises AbstractBaseServlet through RecordingServlet, whose execute only records what it is
 * given: GET and POST both reach execute with the matching HttpMethod, and a multipart POST
 * arrives wrapped in MultipartRequestWrapper. It also checks that forward and redirect use their
 * paths as given, and that BufferedHttpServletResponse captures output instead of writing it to
 * the wrapped response.
 */
package com.ralnoro.fsd.shared.web.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.upload.MultipartRequestWrapper;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ServletTest {

    private static class RecordingServlet extends AbstractBaseServlet {
        private static final long serialVersionUID = 1;
        /**
         * Overwritten on each service call, so each assertion reads the latest request.
         */
        private HttpServletRequest request;
        private HttpMethod method;

        @Override
        protected void execute(HttpServletRequest request, HttpServletResponse response, HttpMethod method) {
            this.request = request;
            this.method = method;
        }
    }

    @Test
    public void getAndPostReachExecuteAndMultipartIsWrapped() throws Exception {
        RecordingServlet servlet = new RecordingServlet();
        MockHttpServletRequest get = new MockHttpServletRequest("GET", "/page");
        servlet.service(get, new MockHttpServletResponse());
        assertSame(get, servlet.request);
        assertEquals(HttpMethod.GET, servlet.method);

        MockHttpServletRequest post = new MockHttpServletRequest("POST", "/page");
        servlet.service(post, new MockHttpServletResponse());
        assertSame(post, servlet.request);
        assertEquals(HttpMethod.POST, servlet.method);

        MockHttpServletRequest multipart = new MockHttpServletRequest("POST", "/page");
        // The multipart content type with its boundary is enough to get the wrapper, even with an
        // empty body.
        multipart.setContentType("multipart/form-data; boundary=xyz");
        servlet.service(multipart, new MockHttpServletResponse());
        assertTrue(servlet.request instanceof MultipartRequestWrapper);
        assertEquals(HttpMethod.POST, servlet.method);
    }

    @Test
    public void forwardAndRedirect() throws Exception {
        RecordingServlet servlet = new RecordingServlet();
        MockHttpServletResponse forwarded = new MockHttpServletResponse();
        servlet.forward("/next.jsp", new MockHttpServletRequest(), forwarded);
        assertEquals("/next.jsp", forwarded.getForwardedUrl());

        MockHttpServletResponse redirected = new MockHttpServletResponse();
        // The relative URL is not made absolute or prefixed with a context path.
        servlet.redirect("cart.shtml", new MockHttpServletRequest(), redirected);
        assertEquals("cart.shtml", redirected.getRedirectedUrl());
    }

    @Test
    public void bufferedResponseKeepsTextAndBytesFromTheWrappedResponse() throws Exception {
        MockHttpServletResponse wrapped = new MockHttpServletResponse();
        BufferedHttpServletResponse buffered = new BufferedHttpServletResponse(wrapped);
        // An unused buffer reads as the empty string, not null.
        assertEquals("", buffered.getBufferedOutput());

        buffered.getWriter().print("text ");
        // Writer text and stream bytes land in one buffer, in the order written.
        buffered.getOutputStream().write("bytes".getBytes("ISO-8859-1"));
        assertEquals("text bytes", buffered.getBufferedOutput());
        // Nothing has reached the wrapped response.
        assertEquals("", wrapped.getContentAsString());
    }
}

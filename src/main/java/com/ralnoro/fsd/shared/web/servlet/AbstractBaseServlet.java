package com.ralnoro.fsd.shared.web.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.upload.MultipartRequestWrapper;

/**
 * This class provides an abstract base to all servlets. It delegates the control to a "execute" method which concrete classes should
 * implement.
 * Subclasses cannot override doGet or doPost. To write servlets which behave differently based on the HTTP method, use the HttpMethod
 * parameter to the execute method e.g. HttpMethod.POST or HttpMethod.GET.
 */
public abstract class AbstractBaseServlet extends HttpServlet {

    private static final long serialVersionUID = 1;

    private static final Logger LOGGER = Logger.getLogger(AbstractBaseServlet.class);

    /*
     * (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    protected final void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // GET requests are passed through unwrapped, since only POST bodies are checked for
        // multipart content.
        execute(request, response, HttpMethod.GET);
    }

    /*
     * (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    protected final void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        HttpServletRequest req = request;
        // A missing Content-Type gives null here, and such a request is passed on unwrapped.
        String contentType = request.getContentType();

        //When the request is a multi-part form, the form params are not available through the normal request.
        //The Struts library provides a class called MultipartRequestWrapper which wraps the request and makes
        //it behave in normal manner. So we create one of these in order to get the request parameters
        //for a multi-part form request.
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            // If the wrapper fails to build, req still holds the original request, so execute
            // always receives a non-null request.
            try {
                // The prefix test matches content types that carry a boundary parameter, e.g.
                // "multipart/form-data; boundary=xyz".
                req = new MultipartRequestWrapper(request);
            }
            catch (Exception ex) {
                //An error occurred while parsing the request body.
                //We dont want to completely fail the request because of this.
                //So we log the warning and then just continue with our standard request.
                //The request may complain that it cant find the parameters.
                LOGGER
                    .warn("Error parsing multipart/form-data request. Request parameters may be unavailable until problem is fixed.", ex);
            }
        }

        //Pass the (possibly wrapped) request to execute method
        execute(req, response, HttpMethod.POST);
    }

    /**
     * This is the servlet entry point. This method is invoked from both doGet and doPost.
     * 
     * @param request HttpServletRequest request
     * @param response HttpServletResponse response
     * @param method HttpMethod object
     * 
     * @throws ServletException
     * @throws IOException
     */
    protected abstract void execute(HttpServletRequest request, HttpServletResponse response, HttpMethod method)
        throws ServletException, IOException;

    // -----------------------------------------------------------------------------------------------
    // supporting methods
    // -----------------------------------------------------------------------------------------------

    /**
     * Forwards the request to the given path using the request dispatcher.
     * 
     * @param page where to forward the request
     * @param request the client's request object
     * @param response the server's response object
     * @throws ServletException thrown when a servlet exception occurs
     * @throws IOException thrown when an IO exception occurs
     */
    public void forward(String page, HttpServletRequest request, HttpServletResponse response) throws ServletException,
        IOException {
        // The target path is resolved by the container's request dispatcher, and the forward
        // happens on the server without a new client round trip.
        request.getRequestDispatcher(page).forward(request, response);
    }

    /**
     * This method simply redirects the response back to the client.
     * 
     * <pre>
     * Here is an example.
     * 
     * this.redirect(&quot;cart.shtml&quot;, request, response);
     * </pre>
     * 
     * Note, the client follows the redirect with an http get.
     * 
     * @param page where to send the redirect
     * @param request the client's request object
     * @param response the server's response object
     * @throws ServletException
     * @throws IOException
     */
    public void redirect(String page, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // The page string is passed to the container unchanged, and the response must not be
        // committed yet when this is called.
        response.sendRedirect(page);
    }

}

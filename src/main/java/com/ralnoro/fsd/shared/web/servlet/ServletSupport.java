package com.ralnoro.fsd.shared.web.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * HTTP Servlet Support class. Defines the default doGet and doPost servlet methods and delegates the dispatch to a single protected
 * abstract method {@link ServletSupport#handleRequest(HttpServletRequest, HttpServletResponse, HttpMethod)}.
 */
public abstract class ServletSupport extends HttpServlet {

    /**
     * This constant is required because HttpServlet is Serializable.
     */
    private static final long serialVersionUID = 1;

    /**
     * Unlike AbstractBaseServlet, these methods are not final and no multipart wrapping is done,
     * so subclasses may override them.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        this.handleRequest(request, response, HttpMethod.GET);
    }

    /**
     * (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // The request is passed unchanged, so parameters from multipart/form-data bodies are not
        // parsed here.
        this.handleRequest(request, response, HttpMethod.POST);
    }

    /**
     * Method which handles GET and POST.
     */
    protected abstract void handleRequest(HttpServletRequest request, HttpServletResponse response, HttpMethod httpMethod)
        throws ServletException, IOException;

}

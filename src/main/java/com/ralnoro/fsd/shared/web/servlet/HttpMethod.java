package com.ralnoro.fsd.shared.web.servlet;

/**
 * This enumeration defined the http standard methods.
 */
public enum HttpMethod {

    /**
     * These constants match the HTTP method names, but the base servlets in this package only ever pass
     * GET and POST.
     */
    DELETE, GET, HEAD, OPTIONS, POST, PUT, TRACE;

}

package com.ralnoro.fsd.shared.web.dispatcher;

/**
 * A request handler registry maps a keyword (end point name) to a request handler.
 */
public interface RequestHandlerRegistry
{
   /**
    * Returns null when no handler is registered for the name.
    */
   RequestHandler getRequestHandler(String endPointName);
}

/*
 * Declares what a web request context offers beyond the general RequestContext: layout direction,
 * the servlet request and response, and the web session context.
 */
package com.ralnoro.fsd.shared.web;

import com.ralnoro.fsd.shared.RequestContext;
import com.ralnoro.fsd.shared.web.util.LayoutDirection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface WebRequestContext extends RequestContext
{
   public LayoutDirection getLayoutDirection();

   public HttpServletRequest getRequest();
   
   public HttpServletResponse getResponse();

   public WebSessionContext getSessionContext();
}

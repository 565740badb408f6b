/*
 * Supplies the default web request context: layout is always left-to-right, the servlet request is
 * fetched from RequestHolder on each call rather than stored, and no response or session context
 * is held.
 */
package com.ralnoro.fsd.shared.web;

import com.ralnoro.framework.webapp.holders.RequestHolder;
import com.ralnoro.fsd.shared.BaseRequestContext;
import com.ralnoro.fsd.shared.web.util.LayoutDirection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BaseWebRequestContext extends BaseRequestContext implements WebRequestContext
{
   @Override
   public LayoutDirection getLayoutDirection()
   {
      return LayoutDirection.LTR;
   }
   
   @Override
   public HttpServletRequest getRequest()
   {
      // Each call returns whatever RequestHolder holds at that moment; a request that is not an
      // HttpServletRequest fails this cast.
      return (HttpServletRequest) RequestHolder.getRequest();
   }
   
   @Override
   public HttpServletResponse getResponse()
   {
      return null;
   }
   
   @Override
   public WebSessionContext getSessionContext()
   {
      return null;
   }
}

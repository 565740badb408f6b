/*
 * Checks the request and session contexts: a BaseWebRequestContext sees the request only while
 * RequestHolder's filter is running, and a BaseWebSessionContext reads the user from session
 * attributes but keeps its own attributes apart from the HttpSession.
 */
package com.ralnoro.fsd.shared.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ralnoro.framework.webapp.holders.RequestHolder;
import com.ralnoro.services.user.StandInUserContext;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class ContextTest
{
   @Test
   public void requestIsTheOneTheRequestHolderBound() throws Exception
   {
      final MockHttpServletRequest request = new MockHttpServletRequest();
      // A one-slot array lets the lambda hand back the request it saw.
      final HttpServletRequest[] seen = new HttpServletRequest[1];
      new RequestHolder().doFilter(request, new MockHttpServletResponse(), 
                                   (req, res) -> seen[0] = new BaseWebRequestContext().getRequest());
      assertSame(request, seen[0]);
      // Once doFilter has returned, the holder no longer yields that request, so a new context
      // gets null.
      assertNull(new BaseWebRequestContext().getRequest());
   }

   @Test
   public void sessionContextNamesTheUser()
   {
      final MockHttpSession session = new MockHttpSession();
      session.setAttribute("sas.framework.userid", "alee");
      session.setAttribute("sasUserContext_s", new StandInUserContext("Ann Lee"));
      final WebSessionContext sessionContext = new BaseWebSessionContext(new BaseWebRequestContext(), session);
      assertEquals("Ann Lee", sessionContext.getUserDisplayName());
      assertSame(session.getAttribute("sasUserContext_s"), sessionContext.getUserContext());

      session.setAttribute("sasUserContext_s", new StandInUserContext(null));
      // When the user context has no display name, the user id attribute is used instead.
      assertEquals("alee", new BaseWebSessionContext(new BaseWebRequestContext(), session).getUserDisplayName());

      // setAttribute returns the previous value, and the value never reaches the HttpSession
      // itself.
      assertNull(sessionContext.setAttribute("k", "v1"));
      assertEquals("v1", sessionContext.setAttribute("k", "v2"));
      assertEquals("v2", sessionContext.getAttribute("k"));
      assertNull(session.getAttribute("k"));
   }
}

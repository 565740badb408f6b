package com.ralnoro.fsd.shared.web;

import com.ralnoro.services.user.UserContextInterface;

/**
 * Per-user state for a web session; attributes are kept in the implementation, not necessarily in
 * the HttpSession.
 */
public interface WebSessionContext 
{
   /**
    * Returns the name of the current user in a format suitable for display.
    * Some of this information may be cached.
    * 
    * @return the name of the current user in a format suitable for display
    */
   String getUserDisplayName();
   
   UserContextInterface getUserContext();

   /**
    * Returns the value previously bound to the name, or null if there was none.
    */
   Object setAttribute(String name, Object value);
   
   Object getAttribute(String name);
}

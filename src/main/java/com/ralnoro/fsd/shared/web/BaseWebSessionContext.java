/*
 * Builds a per-session view of the current user from HttpSession attributes. The user context is
 * read once in the constructor and the display name is resolved immediately, so both stay fixed
 * for this object's life. Attributes set here live in this object's own map, apart from the
 * HttpSession's attributes.
 */
package com.ralnoro.fsd.shared.web;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class BaseWebSessionContext implements WebSessionContext
{
   private final UserContextInterface userContext;
   private final String userDisplayName;
   /**
    * Private to this object and unsynchronized; a HashMap accepts null names and values.
    */
   private final Map<String,Object> attributes = new HashMap<String,Object>();
   
   public BaseWebSessionContext(WebRequestContext requestContext, HttpSession session)
   {
      userContext = (UserContextInterface) session.getAttribute("sasUserContext_s");
      // Must follow the userContext assignment, because the lookup reads the person from it.
      userDisplayName = findUserDisplayName(userContext, session);
   }
   
   /*
    * Falls back to the framework user id when the person's display name cannot be read.
    */
   private static String findUserDisplayName(UserContextInterface userContext, HttpSession session)
   {
      try
      {
         return userContext.getPerson().getEffectiveDisplayName();
      }
      catch (RemoteException e)
      {
         return (String) session.getAttribute("sas.framework.userid");
      }
      catch (ServiceException  e)
      {
         return (String) session.getAttribute("sas.framework.userid");
      }
   }
   
   @Override
   public String getUserDisplayName()
   {
      return userDisplayName;
   }
   

   @Override
   public UserContextInterface getUserContext()
   {
      return userContext;
   }


   @Override
   public Object setAttribute(String name, Object value)
   {
      // Returns the value previously stored under the name, or null if there was none.
      return attributes.put(name, value);
   }
   
   @Override
   public Object getAttribute(String name)
   {
      return attributes.get(name);
   }
}

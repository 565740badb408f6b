/*
 * Stand-in for a signed-in user of the services platform; sign-in itself is not rebuilt here.
 */
package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.IdentityInterface;

/**
 * A user context made with the display name of its person, or with null when the platform could
 * not give a person.
 */
public class StandInUserContext implements UserContextInterface
{
   private final String displayName;

   public StandInUserContext(String displayName)
   {
      this.displayName = displayName;
   }

   /**
    * Throws ServiceException when this context was made without a display name.
    */
   @Override
   public IdentityInterface getPerson() throws ServiceException
   {
      if (displayName == null)
      {
         throw new ServiceException("No person is known for this user context.");
      }
      return new IdentityInterface()
      {
         @Override
         public String getEffectiveDisplayName()
         {
            return displayName;
         }
      };
   }
}

/*
 * Stand-in for the services platform, which cannot be had here: only what this library calls.
 */
package com.ralnoro.services.session;

import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The platform's session service.
 */
public interface SessionServiceInterface
{
   List<SummaryDataInterface> getSummaryData(UserContextInterface user) throws RemoteException;

   /**
    * Returns null when no session has this id.
    */
   SessionContextInterface getSessionContext(String sessionId);

   void destroySession(UserContextInterface user, String sessionId);
}

/*
 * Stand-in for the services platform, which cannot be had here: only what this library calls.
 */
package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.IdentityInterface;

import java.rmi.RemoteException;

/**
 * A signed-in user's connection to the platform.
 */
public interface UserContextInterface
{
   IdentityInterface getPerson() throws RemoteException, ServiceException;
}

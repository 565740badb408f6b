package com.ralnoro.fsd.shared.web.util;

import com.ralnoro.fsd.shared.util.QueryString;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

/**
 * Util class for dealing with SAS single sign-on functionality.
 */
public class SingleSignOnUtil
{
    /**
     * Single sign-on hook; currently does nothing.
     *
     * @param requestParams request parameters (e.g., HTTP Headers/Cookies/etc)
     * @param sessionService session service for this HTTP session
     * @param securedUser secured user connection
     * @throws RemoteException if an error occurs in single signon
     */
    public static void singleSignOn(QueryString requestParams, SessionServiceInterface sessionService, UserContextInterface securedUser) throws RemoteException{
    }
}

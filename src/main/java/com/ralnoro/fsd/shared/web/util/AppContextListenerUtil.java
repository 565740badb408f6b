package com.ralnoro.fsd.shared.web.util;

import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.session.SummaryDataInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Static utility holding common code used between the various implementations of AppContextListener, to limit code
 * duplication.
 */
public class AppContextListenerUtil {

    /**
     * Sessions without this attribute are counted as non-app sessions and are never destroyed by
     * the cleanup.
     */
    private static final String APP_HOST_NAME_SESSION_ATTR = "app.hostName";
    private static final String LOG_PREFIX = AppContextListenerUtil.class.getSimpleName() + ": ";


    /**
     * Returns {@code InetAddress.getLocalHost().getHostName()}. However, if a problem occurs, this method will return null rather than
     * throwing an exception. If this method returns null, code which calls it should ignore the returned value.
     * @return [<b>String</b>] The host name as returned by {@code InetAddress.getLocalHost().getHostName()}
     */
    public static String getHostName() {
        // Any failure yields null, and both bind and cleanup then do nothing, so the host's
        // sessions are neither tagged nor removed.
        try {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (Exception e) {
            System.out.print(LOG_PREFIX);
            System.out.println("Local host name could not be determined. Sessions from this host will not be automatically destroyed. "
                + e.toString());

            return null;
        }
    }

    /**
     * Binds the given host name as a public session attribute using APP_HOST_NAME_SESSION_ATTR as the attribute name.
     * This (and more importantly the removeOldSessions method) should be called within the sessionCreated method of the web app's
     * AppContextListener.
     * @param sessionContext [<b>SessionContextInterface</b>]
     * @param hostName [<b>String</b>]
     */
    public static void bindHostNameToSession(SessionContextInterface sessionContext, String hostName) {
        // hostName will be null if getHostName was called but returned null
        // See comment in removeOldSessions
        if (hostName == null) {
            return;
        }

        try {
            // Errors are printed and swallowed, so session creation never fails because of this.
            sessionContext.setAttribute(APP_HOST_NAME_SESSION_ATTR, hostName);
        }
        catch (Exception e) {
            System.out.print(LOG_PREFIX);
            System.out.println("Error binding host name to session. " + e.toString());
        }
    }

    /**
     * Launches a background thread responsible for removing old sessions belonging to the app using the given hostname.
     * This (and more importantly the bindHostNameToSession method) should be called within the sessionCreated method of the web app's
     * AppContextListener.
     * @param currentSessionId [<b>String</b>]
     * @param hostName [<b>String</b>]
     * @param sessionService [<b>SessionServiceInterface</b>]
     * @param securedUser [<b>UserContextInterface</b>]
     */
    public static void removeOldSessions(final String currentSessionId, final String hostName,
        final SessionServiceInterface sessionService, final UserContextInterface securedUser) {
        // hostName will be null if getHostName was called but returned null
        // This method depends on the app host name so it should do nothing
        if (hostName == null) {
            // A null hostName means no session could be matched to this host, so the cleanup does
            // not run.
            return;
        }

        // This runs asynchronously so that sessionCreated is not blocked by remote session-service
        // calls; this method returns at once.
        Thread thread = new Thread("AppContextListenerCleanupThread") {
            Logger logger = Logger.getLogger(AppContextListenerUtil.class);

            public void run() {
                long startTime = System.currentTimeMillis();
                System.out.println("Retrieving old sessions for " + hostName + "...");

                int appSessionCount = 0;
                int removedAppSessionCount = 0;
                int nonAppSessionCount = 0;

                List<SummaryDataInterface> summaryDataList;
                try {
                    summaryDataList = sessionService.getSummaryData(securedUser);
                }
                catch (RemoteException e) {
                    // If the summary fetch fails, this exception ends only the cleanup thread and
                    // never reaches the caller.
                    throw new RuntimeException(e);
                }
                for (SummaryDataInterface summaryData : summaryDataList) {
                    // Each session is guarded on its own, so one failing lookup or destroy does
                    // not stop the remaining sessions.
                    try {
                        String sessionId = summaryData.getSessionContextUniqueId();
                        // The current session is counted as an app session and is always kept,
                        // even though it carries this host's name.
                        if (sessionId.equals(currentSessionId)) {
                            appSessionCount++;
                            continue; // Do not destroy the current session
                        }

                        SessionContextInterface sessionContext = sessionService.getSessionContext(sessionId);
                        // A null context is skipped and does not appear in any count, so the
                        // printed total can be lower than the list size.
                        if (sessionContext != null) {
                            String sessionHostName = (String)sessionContext.getAttribute(APP_HOST_NAME_SESSION_ATTR);
                            if (sessionHostName == null) {
                                nonAppSessionCount++;
                            }
                            else if (hostName.equals(sessionHostName)) {
                                System.out.println("Removing old session: " + sessionId);
                                sessionService.destroySession(securedUser, sessionId);
                                removedAppSessionCount++;
                            }
                            else {
                                appSessionCount++;
                            }
                        }
                    }
                    catch (Exception e) {
                        this.logger.error("An error occurred while cleaning up old sessions", e);
                    }
                }

                long duration = System.currentTimeMillis() - startTime;
                System.out.println("Finished removing old sessions for " + hostName + " in " + (duration / 1000F) + " seconds.");
                // The total is the sum of the three counters, not the number of summaries
                // retrieved.
                System.out.println("      Total session count: "
                    + (appSessionCount + nonAppSessionCount + removedAppSessionCount));
                System.out.println("    Non-App session count: " + nonAppSessionCount);
                System.out.println("        App session count: " + appSessionCount);
                System.out.println(" Old App sessions removed: " + removedAppSessionCount);
                System.out.println();
            }
        };

        thread.start();
    }

}

/*
 * Checks that removeOldSessions deletes only the other sessions bound to the same host name,
 * keeping the current one, those of another host and those with none. Sessions live in an
 * InMemorySessionService, and the session helper binds a host name the same way the application
 * does.
 */
package com.ralnoro.fsd.shared.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ralnoro.services.session.InMemorySessionService;
import com.ralnoro.services.user.StandInUserContext;

import org.junit.Test;

public class AppContextListenerUtilTest {

    private final InMemorySessionService sessionService = new InMemorySessionService();

    private String session(String hostName) {
        String sessionId = sessionService.createSession();
        AppContextListenerUtil.bindHostNameToSession(sessionService.getSessionContext(sessionId), hostName);
        return sessionId;
    }

    @Test
    public void removesOnlyThisHostsOtherSessions() throws Exception {
        String current = session("hostA");
        String old = session("hostA");
        String otherHost = session("hostB");
        String nonApp = session(null);
        assertEquals("hostA", sessionService.getSessionContext(old).getAttribute("app.hostName"));
        // Binding a null host name stores no app.hostName attribute.
        assertNull(sessionService.getSessionContext(nonApp).getAttribute("app.hostName"));

        // With a null host name, sessions that have no host must still survive.
        AppContextListenerUtil.removeOldSessions(current, null, sessionService, new StandInUserContext("admin"));
        AppContextListenerUtil.removeOldSessions(current, "hostA", sessionService, new StandInUserContext("admin"));
        // Removal runs on a thread named AppContextListenerCleanupThread, so the test waits up to
        // ten seconds for each such thread before checking.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("AppContextListenerCleanupThread")) {
                thread.join(10000);
            }
        }

        assertNull(sessionService.getSessionContext(old));
        assertNotNull(sessionService.getSessionContext(current));
        assertNotNull(sessionService.getSessionContext(otherHost));
        assertNotNull(sessionService.getSessionContext(nonApp));
    }
}

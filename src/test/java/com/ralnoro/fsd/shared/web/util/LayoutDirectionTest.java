/*
 * Checks LayoutDirection's mapping of logical sides to physical ones, where RTL swaps left and
 * right, and that the current direction is LTR when no request context is bound, even after a page
 * include has read a property. The second test runs its page on its own thread and carries results
 * and failures back through arrays, because a lambda cannot assign the test's local variables.
 */
package com.ralnoro.fsd.shared.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class LayoutDirectionTest {

    @Test
    public void sidesFlipWithTheDirection() {
        assertEquals("left", LayoutDirection.LTR.getLeft());
        assertEquals("right", LayoutDirection.LTR.getRight());
        assertEquals("ltr", LayoutDirection.LTR.getDir());
        assertTrue(LayoutDirection.LTR.isLeftToRight());
        assertEquals("right", LayoutDirection.RTL.getLeft());
        assertEquals("left", LayoutDirection.RTL.getRight());
        // toString gives the same value as the dir attribute.
        assertEquals("rtl", LayoutDirection.RTL.toString());
        assertTrue(LayoutDirection.RTL.isRightToLeft());
        assertFalse(LayoutDirection.RTL.isLeftToRight());
    }

    @Test
    public void currentDirectionIsLeftToRightAlsoAfterAPropertyInclude() throws Exception {
        final LayoutDirection[] directions = new LayoutDirection[2];
        final Throwable[] failure = new Throwable[1];
        // A new thread starts with no request context bound.
        Thread page = new Thread(() -> {
            try {
                MockHttpServletRequest request = new MockHttpServletRequest();
                MockPageContext pageContext = new MockPageContext(new MockServletContext(), request, new MockHttpServletResponse());
                // The include comes first, so both direction lookups see whatever state it leaves
                // behind.
                PageIncludes.getPageIncludes(request).includeProperty("greeting", pageContext);
                directions[0] = LayoutDirection.getLayoutDirection();
                directions[1] = LayoutDirection.getLayoutDirection(request);
            }
            catch (Throwable t) {
                failure[0] = t;
            }
        });
        page.start();
        page.join();
        // Checked before the directions, since a failure inside the thread would otherwise show
        // only as null directions.
        assertNull(failure[0]);
        assertEquals(LayoutDirection.LTR, directions[0]);
        assertEquals(LayoutDirection.LTR, directions[1]);
    }
}

/*
 * Tests that a per-request queue of page includes writes its scripts, stylesheets, a server-side
 * include and property assignments once each, in a fixed order, and adds nothing on a repeated
 * write. Both tests run against Spring's mock request, response and page context. The second goes
 * through the include tag, whose output also holds what was queued on the request first.
 */
package com.ralnoro.fsd.shared.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnoro.fsd.shared.web.tags.IncludeTag;

import java.util.Arrays;

import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class PageIncludesTest {

    /**
     * The expected assignment for the "greeting" property, as JavaScript text in which the value's
     * quotes are backslash-escaped and its line break is written as \n.
     */
    private static final String GREETING = "AppProperties[\"greeting\"] = \"Say \\\"hi\\\"\\nto all\";\n";

    private final MockHttpServletRequest request = new MockHttpServletRequest();
    private final MockHttpServletResponse response = new MockHttpServletResponse();
    private final MockPageContext pageContext = new MockPageContext(new MockServletContext(), request, response);

    public PageIncludesTest() {
        // UTF-8 lets getContentAsString decode the é and 中 in the caption property's expected
        // output.
        response.setCharacterEncoding("UTF-8");
    }

    private String written() throws Exception {
        // Flushing moves what the page's writer buffered into the response, so the read sees all
        // output so far.
        pageContext.getOut().flush();
        return response.getContentAsString();
    }

    @Test
    public void queuedIncludesAreWrittenInOrderOnce() throws Exception {
        request.setContextPath("/ctx");
        PageIncludes.includeProperty("greeting", request);
        // With false it returns the queue the static call already made for this request, so the
        // greeting queued before this line is written too.
        PageIncludes includes = PageIncludes.getPageIncludes(request, false);
        assertFalse(includes.isCommitted());
        PageIncludes.includeJavaScript("/js/a.js", request);
        includes.includeStyleSheet("css/b.css");
        includes.includeServlet("/fragment.jsp");
        includes.includeJavaScript("/js/a.js");
        includes.includeProperty("greeting");
        includes.includeProperty("greeting");

        // Expected order is scripts, then stylesheets, then a lone line break, then one property
        // block that first declares AppProperties if absent; only the path starting with / gets
        // the /ctx prefix, and a.js, queued twice, and greeting, queued three times, each appear
        // once.
        includes.writeHTML(pageContext);
        String expected = "<script src='/ctx/js/a.js' type='text/javascript'></script>\n"
            + "<link  href='css/b.css' rel='stylesheet' type='text/css' />\n"
            + "\n"
            + "<script type='text/javascript'>\n"
            + "if (window.AppProperties === undefined) {var AppProperties = {};}\n"
            + GREETING
            + "</script>\n";
        assertEquals(expected, written());
        assertEquals("/fragment.jsp", response.getIncludedUrl());
        assertTrue(includes.isCommitted());

        // Once committed, a second write adds nothing to the response.
        includes.writeHTML(pageContext);
        assertEquals(expected, written());
    }

    @Test
    public void tagWritesWhatItsAttributesNameAndResetsThem() throws Exception {
        request.setContextPath("/ctx");
        PageIncludes.getPageIncludes(request).includeJavaScript("/js/queued.js");
        IncludeTag tag = new IncludeTag();
        tag.setPageContext(pageContext);
        tag.setJs("/js/tag.js");
        tag.setCss("/css/tag.css");
        tag.setPage("/fragment.jsp");
        tag.setProperty("greeting");
        tag.setProperties(Arrays.asList("greeting", "caption"));

        // The queued script comes first with its line break, then the tag's script and stylesheet
        // without one, then one block per property; greeting, named by both attributes, is written
        // once, and neither block has the AppProperties guard.
        assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
        String expected = "<script src='/ctx/js/queued.js' type='text/javascript'></script>\n"
            + "<script src='/ctx/js/tag.js' type='text/javascript'></script>"
            + "<link  href='/ctx/css/tag.css' rel='stylesheet' type='text/css' />"
            + "<script type='text/javascript'>\n" + GREETING + "</script>\n"
            + "<script type='text/javascript'>\n"
            + "AppProperties[\"caption\"] = \"It's \\\"caf\u00e9\\\" \u4e2d\";\n"
            + "</script>\n";
        assertEquals(expected, written());
        assertEquals("/fragment.jsp", response.getIncludedUrl());

        // The second call adds nothing, since the tag's attributes were cleared and the queue was
        // already written.
        tag.doEndTag();
        assertEquals(expected, written());
        // The one-argument lookup returns the request's existing queue rather than a new one.
        assertSame(PageIncludes.getPageIncludes(request), PageIncludes.getPageIncludes(request, false));
    }
}

package com.ralnoro.fsd.shared.web.tags;

import com.ralnoro.fsd.shared.web.util.PageIncludes;

import java.util.List;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * This TagLib extension extracts data from PageIncludes and outputs using custom logic.
 * Specifically, it allows you to include JavaScript files, embed JavaScript keys/values, and even include HTML/Servlet output
 * in arbitrary locations within your rendered page.
 */
public class IncludeTag extends TagSupport {
    private static final long serialVersionUID = 1;

    private String js;
    private String css;
    private String page;
    private String property;
    private Object properties;
    private boolean flush = true;

    /**
     * The flush default is true, so pending PageIncludes output is written before this tag's own
     * includes unless flush="false" is set.
     */
    public int doEndTag() {
        // Writes HTML to page, whether PageIncludes were written in HEAD or in real-time BODY
        // Include all JS/CSS/SERVLET files and write variable keys/values as well
        PageIncludes pageIncludes = PageIncludes.getPageIncludes(this.pageContext.getRequest());

        // The order of steps is fixed: flush, then JS, CSS, servlet page, single property,
        // property list.
        if (flush) {
            pageIncludes.writeHTML(this.pageContext);
        }

        if (js != null) {
            pageIncludes.includeJavaScript(js, this.pageContext);
        }

        if (css != null) {
            pageIncludes.includeStyleSheet(css, this.pageContext);
        }

        if (page != null) {
            pageIncludes.includeServlet(page, this.pageContext);
        }

        if (property != null) {
            pageIncludes.includeProperty(property, this.pageContext);
        }

        if (properties != null) {
            // Only a String[] or a List is accepted; any other type is silently ignored.
            if (properties instanceof String[]) {
                pageIncludes.includeProperties((String[])properties, this.pageContext);
            } else if (this.properties instanceof List) {
                @SuppressWarnings("unchecked")
                List<String> keyList = (List)this.properties;
                // The List is assumed to hold Strings, and any other element type fails here with
                // an ArrayStoreException.
                pageIncludes.includeProperties(keyList.toArray(new String[keyList.size()]), this.pageContext);
            }
        }

        // Tag variables should be reset so that the tag can be reused
        js = null;
        // Containers may pool and reuse tag handlers, so the attributes from one use must not
        // carry over into the next.
        css = null;
        page = null;
        property = null;
        properties = null;
        // Flush is reset to its default of true as well, matching its initial value.
        flush = true;

        // Rendering always carries on with the rest of the page.
        return EVAL_PAGE;
    }

    // ========================================== SETTERS ========================================== //

    public void setCss(String css) {
        this.css = css;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setFlush(boolean flush) {
        this.flush = flush;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setProperties(Object properties) {
        this.properties = properties;
    }
}

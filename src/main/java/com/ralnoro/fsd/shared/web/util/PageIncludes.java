package com.ralnoro.fsd.shared.web.util;

import com.ralnoro.fsd.shared.RequestContextHolder;
import com.ralnoro.fsd.shared.json.JSONEncoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.log4j.Logger;

/**
 * This class is used to include CSS, JavaScript, and servlet files in a page.
 *
 * The order of the objects is preserved as they are committed to the response.
 * This allows a client page (such as a JSP) to set the include file dependencies and then
 * at the end write them to the response at once.
 *
 * There are three types of include files: Servlets, CSS, and JavaScript.
 */
public class PageIncludes
{
    /* log4j logger */
    private static final Logger LOGGER = Logger.getLogger(PageIncludes.class);

    /* hash set to keep track of anything that has been added */
    private Set<String> includedPathSet = new HashSet<String>();

    /** queue of include elements that have not been committed to the servlet response stream */
    private Queue<Include> uncommittedIncludeList = new ConcurrentLinkedQueue<Include>();

    /* we keep separate hash set for properties so servlets and JavaScript can have the same name */
    private Set<String> includedPropertySet = new HashSet<String>();

    /* list for properties, we delay committing until the end */
    private List<PropertyInclude> uncommittedPropertyIncludeList = new ArrayList<PropertyInclude>();

    /* interface that all include elements must implement */
    private static interface Include
    {
        void writeHTML(PageContext pageContext) throws IOException, ServletException;
    }

    /**
     * Abstraction to allow methods to call with either a PageContext (during JSP include)
     * or just with a HttpServletRequest (during servlet processing).
     *
     * This will create a new PageIncludes and store it as an attribute of the request if
     * there isn't one already there
     *
     * @param servletRequest request to retrieve stored attribute
     * @return the PageIncludes instance that was created or retrieved
     */
    public static PageIncludes getPageIncludes(ServletRequest servletRequest)
    {
        return getPageIncludes(servletRequest, true);
    }

    /**
     * Abstraction to allow methods to call with either a PageContext (during JSP include)
     * or just with a HttpServletRequest (during servlet processing).
     *
     * @param servletRequest request to retrieve stored attribute
     * @param create true to create a new instance if one doesn't exist
     * @return the PageIncludes instance that was created or retrieved
     */
    public static PageIncludes getPageIncludes(ServletRequest servletRequest, boolean create)
    {
        // The class name is the request attribute key, so there is one shared instance per
        // request, whichever overload or static helper asks for it.
        final String key = PageIncludes.class.getName();
        PageIncludes pageIncludes = (PageIncludes) servletRequest.getAttribute(key);

        // With create false a missing instance comes back as null, and callers must handle that.
        if (pageIncludes == null && create == true)
        {
            pageIncludes = new PageIncludes();
            servletRequest.setAttribute(key, pageIncludes);
        }

        return pageIncludes;
    }

    /**
     * Abstraction to allow JavaScript to be added using a static method call
     * @param path relative URL path
     * @param servletRequest current servlet request for this page
     */
    public static void includeJavaScript(String path, HttpServletRequest servletRequest)
    {
        getPageIncludes(servletRequest).includeJavaScript(path);
    }

    /**
     * Abstraction to allow stylesheets to be added using a static method call
     * @param path relative URL path
     * @param servletRequest current servlet request for this page
     */
    public static void includeStyleSheet(String path, HttpServletRequest servletRequest)
    {
        getPageIncludes(servletRequest).includeStyleSheet(path);
    }

    /**
     * Abstraction to allow servlets to be added using a static method call
     * @param path relative URL path
     * @param servletRequest current servlet request for this page
     */
    public static void includeServlet(String path, HttpServletRequest servletRequest)
    {
        getPageIncludes(servletRequest).includeServlet(path);
    }

    /**
     * Abstraction to allow a property to be added using a static method call
     * @param key resource key
     * @param servletRequest current servlet request for this page
     */
    public static void includeProperty(String key, HttpServletRequest servletRequest)
    {
        getPageIncludes(servletRequest).includeProperty(key);
    }

    /**
     * Adds a JavaScript file to be included when the response is committed.
     * If multiple files have the same path, the first one is used and the rest are ignored
     *
     * @param path relative URL path for the JavaScript file
     */
    public void includeJavaScript(String path)
    {
        includeJavaScript(path, (PageContext) null);
    }

    public void includeJavaScript(String path, PageContext pageContext)
    {
        // Paths for JavaScript, stylesheets and servlets share one set, so a path already added as
        // one kind is skipped when added as another.
        if (includedPathSet.contains(path))
        {
            return;
        }
        includedPathSet.add(path);

        // With no page context the include is queued for writeHTML(PageContext); with one, it is
        // written at once and never queued, though it still counts toward duplicates.
        if (pageContext == null)
        {
            uncommittedIncludeList.add(new JavaScriptInclude(path));
        }
        else
        {
            try
            {
                JavaScriptInclude.writeHTML(path, pageContext);
            }
            catch (IOException e)
            {
                // Checked write failures are rethrown unchecked so callers need not declare
                // IOException.
                throw new RuntimeException(e);
            }
        }
    }

    public void includeStyleSheet(String path)
    {
        includeStyleSheet(path, (PageContext) null);
    }
    /**
     * Adds a stylesheet file to be included when the response is committed
     * If multiple files have the same path, the first one is used and the rest are ignored
     *
     * @param path relative URL path for the stylesheet file
     */
    public void includeStyleSheet(String path, PageContext pageContext)
    {
        if (includedPathSet.contains(path))
        {
            return;
        }
        includedPathSet.add(path);

        if (pageContext == null){
            uncommittedIncludeList.add(new StyleSheetInclude(path));
        }else {
            try{
                StyleSheetInclude.writeHTML(path, pageContext);
            }
            catch (IOException e){
                throw new RuntimeException(e);
            }
        }

    }

    public void includeServlet(String path)
    {
        includeServlet(path, (PageContext) null);
    }
    /**
     * Adds a servlet page to be included when the response is written to the client.
     * If multiple pages have the same path, the first one is used and the rest are ignored
     *
     * @param path relative URL path for the servlet page
     */
    public void includeServlet(String path, PageContext pageContext)
    {
        // Skipping a path already present also stops a servlet page from being included twice.
        if (includedPathSet.contains(path))
        {
            return;
        }
        includedPathSet.add(path);

        if (pageContext == null){
            uncommittedIncludeList.add(new ServletInclude(path));
        }else {
            try{
                ServletInclude.writeHTML(path, pageContext);
            }
            catch (IOException e){
                throw new RuntimeException(e);
            }
            catch (ServletException e){
                throw new RuntimeException(e);
            }
        }

    }

    public void includeProperty(String key)
    {
        includeProperty(key, (PageContext) null);
    }

    /**
     * Includes a resource property loaded from a resource bundle
     *
     * <script type='text/javascript'>
     * AppProperties[key] = value;
     * </script>
     *
     * @param key resource key
     */
    public void includeProperty(String key, PageContext pageContext)
    {
        // Property keys have their own set, so a key may equal an include path without being
        // dropped.
        if (includedPropertySet.contains(key))
        {
            return;
        }
        includedPropertySet.add(key);

        if (pageContext == null){
            uncommittedPropertyIncludeList.add(new PropertyInclude(key));
        }else {
            try{
                JspWriter out = pageContext.getOut();

                // Unlike writeHTML(PageContext), this immediate form does not define AppProperties
                // first, so the page must already have it.
                out.println("<script type='text/javascript'>");
                PropertyInclude.writeHTML(key, pageContext);
                out.println("</script>");
            }
            catch (IOException e){
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Includes a list of resource properties loaded from a resource bundle
     *
     * <script type='text/javascript'>
     * AppProperties[key] = value;
     * AppProperties[key] = value;
     * AppProperties[key] = value;
     * ...
     * </script>
     *
     * @param keyList A list of resource keys
     */
    public void includeProperties(String[] keyList, PageContext pageContext)
    {
        // Keys already seen, including repeats within keyList, are skipped; a null keyList throws
        // NullPointerException.
        if (pageContext == null){
            for (String key : keyList)
            {
                if (!includedPropertySet.contains(key))
                {
                    includedPropertySet.add(key);
                    uncommittedPropertyIncludeList.add(new PropertyInclude(key));
                }
            }
        }else {
            JspWriter out = pageContext.getOut();
            try{
                // The script tags are written even when every key was already included, which
                // leaves an empty script block.
                out.println("<script type='text/javascript'>");
                for (String key : keyList)
                {
                    if (!includedPropertySet.contains(key))
                    {
                        includedPropertySet.add(key);
                        PropertyInclude.writeHTML(key, pageContext);
                    }
                }
                out.println("</script>");
            }
            catch (IOException e){
                throw new RuntimeException(e);
            }

        }
    }

    /**
     * Writes the HTML to the servlet response stream that defines the include files.  The statements are
     * separated by carriage return/linefeed characters.
     *
     * @param pageContext current page context
     */
    public void writeHTML(PageContext pageContext)
    {
        final JspWriter out = pageContext.getOut();
        try
        {
            Include include;
            // Polling empties the queue in insertion order, so includes appear in the order they
            // were added and each is written only once.
            while ((include = uncommittedIncludeList.poll()) != null)
            {
                include.writeHTML(pageContext);
                out.println();
            }
            // Poll has already emptied the queue; this clear does not change the result.
            uncommittedIncludeList.clear();

            // write out the "AppProperties" property include
            if (uncommittedPropertyIncludeList.size() > 0)
            {
                out.println("<script type='text/javascript'>");

                /* define the properties collection if it doesn't already exist */
                out.println("if (window.AppProperties === undefined) {var AppProperties = {};}");

                for (PropertyInclude propertyInclude : uncommittedPropertyIncludeList)
                {
                    propertyInclude.writeHTML(pageContext);
                }
                out.println("</script>");
                // Clearing lets later calls write only properties added after this point; the
                // property set is kept, so repeats stay suppressed.
                uncommittedPropertyIncludeList.clear();
            }
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
        catch (ServletException e)
        {
            throw new RuntimeException(e);
        }
    }


    /**
     * Returns true if all pending include elements have been committed.
     *
     * @return true if all pending include elements have been committed.
     */
    public boolean isCommitted()
    {
        return uncommittedIncludeList.isEmpty() && uncommittedPropertyIncludeList.isEmpty();
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  Private implementation classes
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Internal class to write out a JavaScript include directive
     */
    private static class JavaScriptInclude implements Include
    {
        private final String path;

        public JavaScriptInclude(String path)
        {
            this.path = path;
        }

        public static void writeHTML(String path, PageContext pageContext) throws IOException{
            final JspWriter out = pageContext.getOut();
            out.print("<script src='");

            // A path starting with '/' gets the context path in front, so "/js/a.js" under context
            // "/app" becomes "/app/js/a.js"; other paths are left relative to the page. An empty
            // path throws StringIndexOutOfBoundsException.
            if (path.charAt(0) == '/')
            {
                HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
                out.print(request.getContextPath());
            }
            out.print(path);
            out.print("' type='text/javascript'></script>");

            if (PageIncludes.LOGGER.isDebugEnabled())
            {
                PageIncludes.LOGGER.debug("Included JavaScript file: " + path);
            }
        }

        @Override
        public void writeHTML(PageContext pageContext) throws IOException
        {
            writeHTML(path,pageContext);
        }
    }

    /**
     * Internal class to write out a StyleSheet include directive
     */
    private static class StyleSheetInclude implements Include
    {
        private final String path;

        public StyleSheetInclude(String path)
        {
            this.path = path;
        }

        public static void writeHTML(String path, PageContext pageContext) throws IOException{
            final JspWriter out = pageContext.getOut();
            out.print("<link  href='");
            // Context path prefixing follows the same rule as for JavaScript includes.
            if (path.charAt(0) == '/')
            {
                HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
                out.write(request.getContextPath());
            }
            out.print(path);
            out.print("' rel='stylesheet' type='text/css' />");
            if (PageIncludes.LOGGER.isDebugEnabled())
            {
                PageIncludes.LOGGER.debug("Included CSS file:        " + path);
            }
        }

        @Override
        public void writeHTML(PageContext pageContext) throws IOException
        {
            writeHTML(path, pageContext);
        }
    }

    /**
     * Internal class to write out a servlet include directive
     */
    private static class ServletInclude implements Include
    {
        private final String path;

        public ServletInclude(String path)
        {
            this.path = path;
        }

        public static void writeHTML(String path, PageContext pageContext) throws IOException, ServletException{
            // The servlet or JSP runs through the page context and writes its own output inline,
            // so no context path is added here.
            pageContext.include(path);
            if (PageIncludes.LOGGER.isDebugEnabled())
            {
                PageIncludes.LOGGER.debug("Included servlet page:        " + path);
            }
        }

        @Override
        public void writeHTML(PageContext pageContext) throws IOException, ServletException
        {
            writeHTML(path, pageContext);
        }
    }

    /**
     * Internal class to write out a property include statement
     */
    private static class PropertyInclude implements Include
    {
        private final String key;

        public PropertyInclude(String key)
        {
            this.key = key;
        }

        public static void writeHTML(String key, PageContext pageContext) throws IOException{
            final JspWriter out = pageContext.getOut();
            // The value comes from the resource bundle of the current request context; it is
            // escaped for JavaScript, but the key is written as given.
            final String value = RequestContextHolder.getRequestContext().getResourceBundle().getString(key);

            out.print("AppProperties[\"");
            out.print(key);
            out.print("\"] = \"");
            out.print(JSONEncoder.escapeStringForJavaScript(value));
            out.println("\";");

            if (PageIncludes.LOGGER.isDebugEnabled())
            {
                PageIncludes.LOGGER.debug("Included Property: " + key);
            }
        }

        @Override
        public void writeHTML(PageContext pageContext) throws IOException
        {
            writeHTML(key, pageContext);
        }
    }
}

package com.ralnoro.fsd.shared.web.util;

import com.ralnoro.fsd.shared.util.ParsingUtil;
import com.ralnoro.fsd.shared.util.StringUtil;

import java.io.IOException;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspWriter;

import org.apache.commons.logging.LogFactory;

/**
 * This utility class contains methods which are useful for generating HTML content. It also contains nested classes which are used to
 * specify values.
 */
public class HTMLUtil {

    /**
     * Specifies if the checked attribute should be set. Used for calls to {@link #writeRadio(String, String, String, String, HTMLUtil.Checked, HTMLUtil.Disabled, String, Map, JspWriter)}.
     */
    public static enum Checked {
        TRUE, FALSE
    };

    /**
     * Specifies if the disabled attribute should be set. Used for calls to {@link #writeRadio(String, String, String, String, HTMLUtil.Checked, HTMLUtil.Disabled, String, Map, JspWriter)}.
     */
    public static enum Disabled {
        TRUE, FALSE
    };

    /**
     * Escapes special characters in a string so that it is safe to include in HTML. Delegates to StringUtil.escapeHTML.
     *
     * @param s [<b>String</b>] string to escape for html
     * @return [<b>String</b>] s with escaped special characters
     */
    public static String escapeHTML(String s) {
        // A null input is handled however StringUtil.escapeHTML handles it.
        return StringUtil.escapeHTML(s);
    }

    /**
     * Escapes html quote characters with &quot; entities
     *
     * @param s [<b>String</b>] html to escape quotes
     * @return [<b>String</b>] s with quote characters escaped as html entities
     */
    public static String escapeQuotes(String s) {
        if (s == null) {
            return null;
        }

        // Only double quotes are replaced, so single quotes, ampersands and angle brackets pass
        // through unchanged.
        return s.replaceAll("\"", "&quot;");
    }

    /**
     * Gets a message bundle NLS resource and escapes it so that it is safe
     * to include directly in script tags. If the resource bundle key is not
     * found, a log message is emitted and return is "???"
     *
     * Example usage:
     *
     * <script type="text/javascript>
     *    var singleQuote = ${escapeForJavascript("JSCRIPT_SINGLE_QUOTE", SgMessages.getLocaleBundle())};
     * </script>
     *
     * @param nlsKey key to get language code
     * @param bundle resource bundle which contains language code corresponding to nlsKey
     *
     * @return String resource message returned based on key, wrapped in a javascript unescape call, or "???" if the key is missing.
     */
    public static String escapeForJavascript(String nlsKey, ResourceBundle bundle) {

        try {
            String msg = bundle.getString(nlsKey);
            // The result is a JavaScript expression and not a string literal, so it is placed
            // directly into script code without extra quotes.
            return "unescape('" + ParsingUtil.escape(msg) + "')";
        }
        catch (MissingResourceException mre) {
            // A missing key is logged rather than thrown.
            LogFactory.getLog(HTMLUtil.class).warn("nls key not found: " + nlsKey);

            // A null bundle or null key throws NullPointerException and is not caught here; only a
            // missing key yields "???".
            return "???";
        }
    }


    /**
     * Simple helper method to write out the html for a dijit radio button.
     *
     * @param name [<b>String</b>] name of the radio button
     * @param id [<b>String</b>] id of the radio button
     * @param value [<b>String</b>] value of the radio button
     * @param onClick [<b>String</b>] function body to call on clicking the radio button
     * @param isChecked [<b>Checked</b>] is the radio button checked?
     * @param isDisabled [<b>Disabled</b>] is the radio button disabled?
     * @param label [<b>String</b>] label to use for the radio button
     * @param attributes Map of additional attributes (currently unused)
     * @param out [<b>JspWriter</b>] writer for the html
     * @throws IOException if we fail to write to the browser
     */
    public static void writeRadio(String name, String id, String value, String onClick, Checked isChecked, Disabled isDisabled,
        String label, Map<String, String> attributes, JspWriter out) throws IOException {
        // With no onClick the script still receives a handler, one that does nothing.
        String onClickString = "function(){}";
        if (onClick != null) {
            onClickString = "function(){" + onClick + "}";
        }
        // The id, name and label are written without escaping; only value is escaped, for unescape() in the script.
        out.println("<div id='" + id + "'></div>");
        String readOnly = (isDisabled == Disabled.TRUE ? ", disabled:'disabled'" : "");
        String checked = (isChecked == Checked.TRUE ? ", checked:'checked'" : "");

        out
            .println("<script> " + "require(['dijit/form/RadioButton', 'dojo/dom', 'dojo/aspect', 'sas-cpb/cpb'], "
                + "function(RadioButton, dom, aspect, cpb) {"

                + "var rb = new RadioButton({"
                + "id:'" + id + "', " + "name:'" + name + "', " + "value:unescape('" + ParsingUtil.escape(ParsingUtil.format(value)) + "')" + readOnly
                + checked + "}, dom.byId('" + id + "'));" + "aspect.after(rb, '_onClick', " + onClickString + ");" + "rb.startup();"

                + "}); " + "</script>");

        // A null id would also be written as the text "null" into the div and the script above.
        if (id == null) { // no id, we cannot use a <label> tag
            out.print(label);
        }
        else {
            out.print("<label for='");
            out.print(id);
            out.print("'>");
            out.print(label);
            out.println("</label>");
        }
    }


    /**
     * Writes the starting HTML code for an input tag. If the type is not hidden then a require statement for the
     * ValidationTextBox dijit is also written and the input is marked as that dijit.
     *
     * @param type [<b>String</b>] type of input field
     * @param name [<b>String</b>] name of input field. Also used as the id.
     * @param out [<b>JspWriter</b>] used to output the field
     * @throws IOException if we cannot write to the output
     */
    public static void writeInputStart(String type, String name, JspWriter out) throws IOException {
        writeInputStart(type, name, name, out);
    }


    /**
     * Writes the starting HTML code for an input tag. If the type is not hidden then a require statement for the
     * ValidationTextBox dijit is also written and the input is marked as that dijit.
     *
     * @param type [<b>String</b>] type of input field
     * @param name [<b>String</b>] name of input field.
     * @param id [<b>String</b>] id of input field.
     * @param out [<b>JspWriter</b>] used to output the field
     * @throws IOException if we cannot write to the output
     */
    public static void writeInputStart(String type, String name, String id, JspWriter out) throws IOException {
        // The comparison is case-sensitive, so "HIDDEN" is treated as a visible field and gets the
        // dijit markup.
        boolean isHidden = ("hidden".equals(type));

        if (!isHidden) {
            out.println("<script>require([\"dijit/form/ValidationTextBox\"]);</script>");
        }
        // The tag is left open so that callers can append attributes and the closing "/>", as
        // writeHiddenField does.
        String inputStart = "<input type=\"" + type + "\" id=\"" + id + "\" name=\"" + name + "\" ";

        if (!isHidden) {
            inputStart += "data-dojo-type=\"dijit/form/ValidationTextBox\" ";
        }

        out.println(inputStart);
    }


    /**
     * Uses writeInputStart to create a hidden field with the given name and value. The name is also used as the id.
     *
     * @param name [<b>String</b>] name of hidden field
     * @param value [<b>String</b>] value of hidden field
     * @param out [<b>JspWriter</b>] used to write out the html to the browser
     *
     * @throws IOException if we cannot write to the output
     */
    public static void writeHiddenField(String name, String value, JspWriter out) throws IOException {
        writeHiddenField(name, name, value, out);
    }

    /**
     * Uses writeInputStart to create a hidden field with the given name, id, and value.
     *
     * @param name [<b>String</b>] name of hidden field
     * @param id [<b>String</b>] id of hidden field
     * @param value [<b>String</b>] value of hidden field
     * @param out [<b>JspWriter</b>] used to write out the html to the browser
     *
     * @throws IOException if we cannot write to the output
     */
    public static void writeHiddenField(String name, String id, String value, JspWriter out) throws IOException {
        writeInputStart("hidden", name, id, out);
        // ParsingUtil.format is applied before escaping, so the escaping acts on its formatted
        // result.
        out.println("value=\"" + escapeHTML(ParsingUtil.format(value)) + "\" />");

    }


    /**
     * Removes html non-breaking space entities and trims standard whitespace from the given portion of text. If it is null then that
     * value is returned.
     *
     * @param s [<b>String</b>] portion of html text
     * @return [<b>String</b>] html trimmed text or null value
     */
    public static String trim(String s) {
        // Entities are removed before trimming, so "&nbsp; a " becomes "a".
        return (s == null ? null : s.replaceAll("&nbsp;", "").trim());
    }

    /**
     * Replaces all new lines and single tabs in string so it can be displayed using HTML
     *
     * @param s [<b>String</b>] html to replace new lines and tabs
     *
     * @return [<b>String</b>] string with all new lines and tabs replaced with HTML tags. Returns null if s is null.
     */
    public static String replaceNewLinesAndTabs(String s) {
        if (s == null) {
            return s;
        }

        String retval = s;

        // Replace any two spaces with "&nbsp; " (note the trailing space).
        // The reason for the trailing space is that using a standard space
        // gives the browser freedom to "collapse" the two spaces back into
        // one big long space and we end up right back where we started.
        //
        retval = retval.replace("  ", "&nbsp; ");

        //
        // Replace all newlines with the html newline.
        //
        retval = retval.replace("\n", "<br/>\n");

        //
        // Replace all tabs with 3 NBSP block chars.
        //
        retval = retval.replace("\t", "&nbsp;&nbsp;&nbsp;");

        return retval;
    }


    /*
     * Escapes HTML special characters and replaces newlines and tabs with
     * HTML markup.
     * 
     * @param s - String to process
     * 
     * @return The modified String
     */
    public static String preformat(String s) {
        if (s == null) {
            return null;
        }

        int len = s.length();
        // The 15 spare chars only size the initial buffer; StringBuilder grows as entities are
        // expanded.
        StringBuilder out = new StringBuilder(len + 15);

        // The input is scanned one char at a time, so each '&' is escaped once and never
        // double-escaped, unlike chained replace calls.
        for (int i = 0; i < len; i++) {
            char ch = s.charAt(i);

            switch (ch) {
                case '"':
                    out.append("&quot;");
                    break;

                case '&':
                    out.append("&amp;");
                    break;

                case '<':
                    out.append("&lt;");
                    break;

                case '>':
                    out.append("&gt;");
                    break;

                case '\'':
                    out.append("&#039;");
                    break;

                // Newlines are turned into markup after escaping, so the <br/> produced here is
                // never itself escaped.
                case '\n':
                    out.append("<br/>\n");
                    break;

                case '\t':
                    out.append("&nbsp;&nbsp;&nbsp;");
                    break;

                default:
                    out.append(ch);
                    break;
            }
        }
        return out.toString();
    }


    /*
     * Guarantees that text stays LTR when running in RTL. Adds
     * markup required to make the given string LTR, even inside
     * an RTL layout. This is for UI widgets etc. that should stay
     * LTR even inside a RTL DOM.
     * 
     * @param text The text that should stay LTR.
     * 
     * @return The input text with markup added.
     */
    public static String wrapInLTRForcingMarkup(String text) {
        // U+200E is a zero-width LTR mark.
        return "<span>&#x200e;" + text + "</span>";
    }

}

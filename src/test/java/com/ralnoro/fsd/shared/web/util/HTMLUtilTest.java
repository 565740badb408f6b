/*
 * Pins down HTMLUtil's output as exact strings: entity escaping, JavaScript escaping of bundle
 * values, conversion of whitespace to HTML, and the markup written for hidden, text and radio
 * inputs, which loads Dojo widgets through require. Output goes to a StringWriter behind a
 * MockJspWriter, so each test flushes before reading it.
 */
package com.ralnoro.fsd.shared.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspWriter;

import org.junit.Test;
import org.springframework.mock.web.MockJspWriter;

public class HTMLUtilTest {

    private final StringWriter written = new StringWriter();
    private final JspWriter out = new MockJspWriter(written);

    @Test
    public void escaping() {
        assertEquals("&lt;a href=&quot;x&quot;&gt;Tom&#039;s &amp; co&lt;/a&gt;", HTMLUtil.escapeHTML("<a href=\"x\">Tom's & co</a>"));
        assertNull(HTMLUtil.escapeHTML(null));
        // escapeQuotes turns only double quotes into entities; & and ' are left as they are.
        assertEquals("say &quot;hi&quot; & 'bye'", HTMLUtil.escapeQuotes("say \"hi\" & 'bye'"));

        ResourceBundle bundle = ResourceBundle.getBundle("AppProperties");
        // The bundle value is wrapped in unescape() with %XX for characters below 256 and %uXXXX
        // above, the form ParsingUtil.escape produces.
        assertEquals("unescape('It%27s%20%22caf%E9%22%20%u4E2D')", HTMLUtil.escapeForJavascript("caption", bundle));
        // A missing key gives ??? rather than an exception.
        assertEquals("???", HTMLUtil.escapeForJavascript("missing", bundle));
    }

    @Test
    public void textFormatting() {
        // trim also strips &nbsp; as whitespace.
        assertEquals("a b", HTMLUtil.trim("&nbsp; a b "));
        assertNull(HTMLUtil.trim(null));
        // Of two spaces the first becomes &nbsp;, a newline gains <br/>, and a tab becomes three
        // &nbsp;.
        assertEquals("a&nbsp; b<br/>\nc&nbsp;&nbsp;&nbsp;d", HTMLUtil.replaceNewLinesAndTabs("a  b\nc\td"));
        // Escaping comes first, so an existing &amp; is escaped again.
        assertEquals("&lt;b&gt; &amp;amp;<br/>\n&nbsp;&nbsp;&nbsp;&quot;&#039;", HTMLUtil.preformat("<b> &amp;\n\t\"'"));
        assertEquals("<span>&#x200e;x</span>", HTMLUtil.wrapInLTRForcingMarkup("x"));
    }

    @Test
    public void inputFields() throws Exception {
        HTMLUtil.writeHiddenField("h", "<v>", out);
        // A null value writes an empty value attribute.
        HTMLUtil.writeHiddenField("n", null, out);
        HTMLUtil.writeInputStart("text", "t", out);
        out.flush();
        assertEquals("<input type=\"hidden\" id=\"h\" name=\"h\" \nvalue=\"&lt;v&gt;\" />\n"
            + "<input type=\"hidden\" id=\"n\" name=\"n\" \nvalue=\"\" />\n"
            + "<script>require([\"dijit/form/ValidationTextBox\"]);</script>\n"
            + "<input type=\"text\" id=\"t\" name=\"t\" data-dojo-type=\"dijit/form/ValidationTextBox\" \n",
            written.toString());
    }

    @Test
    public void radioButton() throws Exception {
        HTMLUtil.writeRadio("color", "red", "a&b", "pick()", HTMLUtil.Checked.TRUE, HTMLUtil.Disabled.TRUE, "Red", null, out);
        out.flush();
        String html = written.toString();
        assertTrue(html, html.startsWith("<div id='red'></div>\n<script> require("));
        // The value goes through unescape, so & is sent as %26.
        assertTrue(html, html.contains("var rb = new RadioButton({id:'red', name:'color', value:unescape('a%26b')"
            + ", disabled:'disabled', checked:'checked'}, dom.byId('red'));aspect.after(rb, '_onClick', function(){pick()});"));
        assertTrue(html, html.endsWith("</script>\n<label for='red'>Red</label>\n"));

        written.getBuffer().setLength(0);
        // With a null id the script still calls dom.byId('null'), a null click handler gives an
        // empty callback, and the label text is written bare without a label element.
        HTMLUtil.writeRadio("color", null, "b", null, HTMLUtil.Checked.FALSE, HTMLUtil.Disabled.FALSE, "Blue", null, out);
        out.flush();
        html = written.toString();
        assertTrue(html, html.contains("value:unescape('b')}, dom.byId('null'));aspect.after(rb, '_onClick', function(){});"));
        assertTrue(html, html.endsWith("</script>\nBlue"));
    }
}

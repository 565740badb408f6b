/*
 * Captures everything written to the response in memory instead of sending it to the wrapped
 * response, so the caller can read it back as text with getBufferedOutput. The stream and the
 * writer feed the same buffer.
 */
package com.ralnoro.fsd.shared.web.servlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * @description Buffered HTTP Servlet Response.
 */
public class BufferedHttpServletResponse extends HttpServletResponseWrapper {
    private StringWriter out;
    private PrintWriter writer;
    private BufferedOutputStream bos;

    public BufferedHttpServletResponse(HttpServletResponse response) {
        super(response);
    }

    public ServletOutputStream getOutputStream() throws IOException {
        // Created once and wrapped around getWriter, so bytes and characters end up in the same
        // StringWriter.
        if (bos == null) {
            bos = new BufferedOutputStream(getWriter());
        }
        return bos;
    }

    public PrintWriter getWriter() throws IOException {
        if (writer == null) {
            out = new StringWriter();
            writer = new PrintWriter(out);
        }
        return writer;
    }

    public String getBufferedOutput() {
        // If neither getWriter nor getOutputStream was ever called, this returns an empty string.
        return out == null ? "" : out.toString();
    }
}

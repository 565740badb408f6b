/*
 * Adapts a PrintWriter to a ServletOutputStream, one byte at a time.
 */
package com.ralnoro.fsd.shared.web.servlet;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;

/**
 * @description Buffered Output Stream.
 */
public class BufferedOutputStream extends ServletOutputStream {
    private final PrintWriter out;

    public BufferedOutputStream(PrintWriter out) {
        this.out = out;
    }

    public void write(int b) throws IOException {
        // Each byte becomes one char of the same value, with no charset decoding, so 65 writes
        // 'A'.
        out.write(b);
    }
}

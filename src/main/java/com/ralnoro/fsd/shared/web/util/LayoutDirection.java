package com.ralnoro.fsd.shared.web.util;

import com.ralnoro.fsd.shared.web.WebRequestContextHolder;

import javax.servlet.http.HttpServletRequest;

/**
 * This enum contains the direction strings as well as the left and right strings. In a
 * LTR layout, getLeft returns "left" and getRight returns "right". In a RTL layout getLeft
 * returns "right" and getRight returns "left". The LEFT and RIGHT constants always hold
 * the plain strings.
 */
public enum LayoutDirection {
    /*
     * DIR returns rtl/ltr so it can be output in a <li dir=''> etc.
     */
    RTL("rtl"),
    /**
     * Each constant's dir string is what toString and getDir return, e.g. LTR gives "ltr".
     */
    LTR("ltr");

    /*
     * LEFT/RIGHT return the correct string to use for the css 'float' attribute.
     */
    public static final String LEFT = "left";
    /**
     * These constants are raw CSS values; use getLeft and getRight for values that flip with the
     * direction.
     */
    public static final String RIGHT = "right";

    private String dir;

    /*
     * Constructor.
     * 
     * @param dir - String with values of 'rtl' or 'ltr'.
     */
    private LayoutDirection(String dir) {
        this.dir = dir;
    }

    /*
     * Overridden toString returns the dir.
     */
    @Override
    public String toString() {
        return this.dir;
    }

    /*
     * Getter returns the dir to be placed in HTML like so: <p dir=[dir]>
     */
    public String getDir() {
        return this.dir;
    }

    /**
     * Returns the left position for this direction. In LTR this will be left and in RTL this will be right.
     * 
     * @return "left" or "right"
     */
    public String getLeft() {
        // RTL returns RIGHT here, so the "start" side flips; getRight is the exact mirror of this.
        return (this == LTR ? LEFT : RIGHT);
    }

    /**
     * Returns the right position for this direction. In LTR this will be right and in RTL this will be left.
     * 
     * @return "right" or "left"
     */
    public String getRight() {
        return (this == LTR ? RIGHT : LEFT);
    }

    /*
     * Returns a boolean indicating whether the layout direction is LTR or not
     */
    public boolean isLeftToRight() {
        return (this == LTR);
    }

    /*
     * Returns a boolean indicating whether the layout direction is RTL or not
     */
    public boolean isRightToLeft() {
        return (this == RTL);
    }

    /*
     * Returns the current LayoutDirection from the current request context.
     * 
     * @return LayoutDirection of the request context.
     */
    public static LayoutDirection getLayoutDirection() {
        // With no request context on the current thread, WebRequestContextHolder binds a default
        // one, which is left-to-right.
        return WebRequestContextHolder.getRequestContext().getLayoutDirection();
    }

    /*
     * Returns the current LayoutDirection from the current request context.
     * 
     * @param request - HttpServletRequest, not used.
     * 
     * @return LayoutDirection of the request context.
     */
    public static LayoutDirection getLayoutDirection(HttpServletRequest request) {
        // The request argument is ignored, so this behaves the same as the no-argument overload.
        return WebRequestContextHolder.getRequestContext().getLayoutDirection();
    }
}

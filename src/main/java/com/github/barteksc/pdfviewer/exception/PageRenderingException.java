/*
 * An exception that wraps the cause of a rendering failure and records the page on which it
 * happened.
 */
package com.github.barteksc.pdfviewer.exception;

public class PageRenderingException extends Exception {

    private final int page;

    public PageRenderingException(int page, Throwable cause) {
        super(cause);
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}

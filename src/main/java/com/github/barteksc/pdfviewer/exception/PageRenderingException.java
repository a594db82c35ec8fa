package com.github.barteksc.pdfviewer.exception;

public class PageRenderingException extends Exception {

    private final int a;

    public PageRenderingException(int page, Throwable cause) {
        super(cause);
        this.a = page;
    }

    public int getPage() {
        return a;
    }
}

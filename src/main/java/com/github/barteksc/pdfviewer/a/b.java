package com.github.barteksc.pdfviewer.a;

public class b extends Exception {

    private final int a;

    public b(int page, Throwable cause) {
        super(cause);
        this.a = page;
    }

    public int getPage() {
        return a;
    }
}

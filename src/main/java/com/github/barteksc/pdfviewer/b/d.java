package com.github.barteksc.pdfviewer.b;

public interface d {

    void onPageChanged(int page, int pageCount);
}

package com.github.barteksc.pdfviewer.listener;

public interface d {

    void onPageChanged(int page, int pageCount);
}

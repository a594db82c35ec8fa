package com.norrerix.zhihui.ui.fragment;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * Scroll handle of a {@link PDFView} (names as a_2 implements them): it is placed on the view,
 * follows the scroll position, shows the page number and can be shown and hidden.
 */
public interface b {

    /** Attaches the handle to the view. */
    void setupLayout(PDFView pdfView);

    /** Removes the handle from the view. */
    void a();

    /** Moves the handle to a scroll position (0..1). */
    void setScroll(float position);

    /** Hides the handle after a delay. */
    void b();

    void setPageNum(int pageNum);

    /** True while the handle is shown. */
    boolean c();

    /** Shows the handle. */
    void d();

    /** Hides the handle. */
    void e();
}

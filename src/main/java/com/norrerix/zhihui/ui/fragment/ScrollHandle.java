package com.norrerix.zhihui.ui.fragment;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * Scroll handle of a {@link PDFView}: it is placed on the view,
 * follows the scroll position, shows the page number and can be shown and hidden.
 */
public interface ScrollHandle {

    /** Attaches the handle to the view. */
    void setupLayout(PDFView pdfView);

    /** Removes the handle from the view. */
    void destroyLayout();

    /** Moves the handle to a scroll position (0..1). */
    void setScroll(float position);

    /** Hides the handle after a delay. */
    void hideDelayed();

    void setPageNum(int pageNum);

    /** True while the handle is shown. */
    boolean shown();

    /** Shows the handle. */
    void show();

    /** Hides the handle. */
    void hide();
}

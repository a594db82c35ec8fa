// Stand-in for AndroidPdfViewer's view (com.github.barteksc.pdfviewer.PDFView; two builder options keep obfuscated
// names), not served by any registry here (the library renders through native pdfium). Written from its callers
// YTShowPDFActivity (fromFile(File).a(int).a(boolean).onPageChange(OnPageChangeListener).load()) and
// zhihui/ui/fragment/DefaultScrollHandle (the scroll-handle copy: isSwipeVertical(), documentFitsView(), stopFling(),
// setPositionOffset(float, boolean), getPageCount()). A plain RelativeLayout that draws no pages: loading
// counts the file's pages and reports them through the listener as onPageChanged(0, pageCount).
// Builder meaning chosen here: a(int) spacing between pages in dp, a(boolean) horizontal swipe.
// Pages are counted with android.graphics.pdf.PdfRenderer; when it cannot tell (it is native, and gives nothing
// under Robolectric), with the number of "/Type /Page" objects (not "/Pages") in the file's bytes.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private int pageCount;
    private boolean swipeHorizontal;
    private float positionOffset;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the configuration of a document from a file. */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    /** True when pages are swiped vertically. */
    public boolean isSwipeVertical() {
        return !swipeHorizontal;
    }

    /** True when the whole document fits the view; nothing is drawn here, so nothing scrolls. */
    public boolean documentFitsView() {
        return true;
    }

    /** Stops a fling; nothing moves here. */
    public void stopFling() {
    }

    /** Moves to a position (0..1) of the document. */
    public void setPositionOffset(float progress, boolean moveHandle) {
        positionOffset = progress;
    }

    private void load(File file, boolean horizontal, OnPageChangeListener listener) {
        swipeHorizontal = horizontal;
        pageCount = countPages(file);
        if (listener != null) {
            listener.onPageChanged(0, pageCount);
        }
    }

    static int countPages(File file) {
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int count = renderer.getPageCount();
            if (count > 0) {
                return count;
            }
        } catch (Throwable e) {
            // fall back to counting page objects
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            Matcher m = PAGE.matcher(text);
            int count = 0;
            while (m.find()) {
                count++;
            }
            return count;
        } catch (IOException e) {
            return 0;
        }
    }

    public class Configurator {
        private final File file;
        private int spacing;
        private boolean horizontal;
        private OnPageChangeListener listener;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator a(int spacingDp) {
            this.spacing = spacingDp;
            return this;
        }

        public Configurator a(boolean swipeHorizontal) {
            this.horizontal = swipeHorizontal;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.listener = onPageChangeListener;
            return this;
        }

        /** Loads the document. */
        public void load() {
            PDFView.this.load(file, horizontal, listener);
        }
    }
}

// Stand-in for AndroidPdfViewer's size utility (obfuscated as com.github.barteksc.pdfviewer.f.e), not served by any
// registry here. Written from its caller zhihui/ui/fragment/a_2: a(Context, dp) gives the size in pixels.
package com.github.barteksc.pdfviewer.f;

import android.content.Context;
import android.util.TypedValue;

public class e {

    public static int a(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}

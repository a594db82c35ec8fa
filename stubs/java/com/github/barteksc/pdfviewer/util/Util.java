// Stand-in for AndroidPdfViewer's size utility (com.github.barteksc.pdfviewer.util.Util), not served by any
// registry here. Written from its caller zhihui/ui/fragment/DefaultScrollHandle: getDP(Context, dp) gives the size in pixels.
package com.github.barteksc.pdfviewer.util;

import android.content.Context;
import android.util.TypedValue;

public class Util {

    public static int getDP(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}

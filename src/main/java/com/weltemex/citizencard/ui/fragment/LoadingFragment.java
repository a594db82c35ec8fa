/*
 * A dialog fragment that shows a message while work is in progress. setMsg can be called before or
 * after the view exists: it stores the text and also updates the TextView once that view has been
 * created. onCreateView applies whatever text was stored.
 */
package com.weltemex.citizencard.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltemex.citizencard.R;

/**
 * 请求进行中的加载框；setMsg 在 show 之后调用，文字在视图建好时显示
 */
public class LoadingFragment extends DialogFragment {

    private String msg;
    private TextView loadingText;

    public LoadingFragment() {
        setStyle(STYLE_NO_TITLE, 0);
        // The back key and outside taps do not close it, so the caller must dismiss it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weltemex_fragment_loading, container, false);
        loadingText = (TextView) view.findViewById(R.id.loading_text);
        loadingText.setText(msg);
        return view;
    }

    public void setMsg(String msg) {
        this.msg = msg;
        // Before onCreateView runs, loadingText is null and only the stored msg changes.
        if (loadingText != null) {
            loadingText.setText(msg);
        }
    }
}

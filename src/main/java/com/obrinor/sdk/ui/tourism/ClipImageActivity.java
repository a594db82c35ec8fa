/*
 * Shows a crop screen for a bitmap handed over through a static map, and hands the cropped bitmap
 * back the same way. A caller stores the source with Data.setSourceImage, starts this activity for
 * a result with an optional title and proportion extra, and on RESULT_OK reads Data.getClipImage,
 * since the returned Intent carries no image.
 */
package com.obrinor.sdk.ui.tourism;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.widget.clip.ClipImageLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片剪切界面
 */
public class ClipImageActivity extends YTBaseTitleActivity {
    /**
     * Static store shared by this screen and its caller; its entries live until clear() is called,
     * so a bitmap stays referenced after both screens are gone.
     */
    public final static class Data {
        public static final String KEY_TITLE = "title";
        public static final String KEY_SOURCE = "source";
        public static final String KEY_CLIP = "clip";
        public static final String KEY_PROPORTION = "proportion";
        static Map<String, Bitmap> data = new HashMap<String, Bitmap>(2);

        public static void setSourceImage(Bitmap activity) {
            data.put(KEY_SOURCE, activity);
        }

        public static void setClipImage(Bitmap activity) {
            data.put(KEY_CLIP, activity);
        }

        public static Bitmap getClipImage() {
            return data.get(KEY_CLIP);
        }

        private static Bitmap get(String key) {
            return data.get(key);
        }

        public static void clear() {
            data.clear();
        }

    }

    private ClipImageLayout mClipImageLayout;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_clip_image);
        setUpViews();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mClipImageLayout = (ClipImageLayout) super.findViewById(R.id.clip_image_layout);
        // Reads the source bitmap, which the caller must have stored before starting this
        // activity.
        mClipImageLayout.setClipSourceImage(Data.get(Data.KEY_SOURCE));

        // Without the extra, the crop proportion defaults to 1.00.
        float proportion = getIntent().getFloatExtra(Data.KEY_PROPORTION, 1.00f);
        mClipImageLayout.setClipImageProportion(proportion);
        mClipImageLayout.setHorizontalPadding(80);

        String title = getIntent().getStringExtra(Data.KEY_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = "图片截取";
        }
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("确定截取");
        mTitle.setText(title);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The crop result goes into the shared map before finishing, so it is already in
                // place when the caller's onActivityResult runs.
                Data.setClipImage(mClipImageLayout.clip());
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void setListenner() {

    }

    @Override
    protected void setUpDatas() {

    }
}

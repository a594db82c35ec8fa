/*
 * A banner pager that extends BannerView. loadLocalImage fills it with one full-size ImageView per
 * drawable resource id, and queryAds records this view and creates a BitmapUtils for its context.
 * The click listener reads a MerchantAds from the clicked view's tag.
 */
package com.obrinor.sdk.ui.banking;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.obrinor.sdk.entity.MerchantAds;

import java.util.List;

/**
 * 网络图片轮播BannerView
 *
 */
public class BannerNetView extends BannerView {
	public BannerNetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BannerNetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerNetView(Context context) {
		super(context);
	}

	private final String tag = this.getClass().getSimpleName();
	private BitmapUtils bitMapUtils;
	private HttpUtils http = new HttpUtils();
	private List<MerchantAds> ads;
	private BannerNetView banner;
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag must be null or a MerchantAds, otherwise this cast throws.
			MerchantAds ads = (MerchantAds) v.getTag();
			if (ads != null && !TextUtils.isEmpty(ads.getLinkUrl())) {
			}
		}
	};

	/**
	 * @param url
	 */
	public void queryAds(String url) {
		banner = this;
		// A new BitmapUtils is created on every call.
		bitMapUtils = new BitmapUtils(getContext());
	}

	/**
	 * 直接显示本地图片
	 * 
	 * @param drawables
	 */
	public void loadLocalImage(final int[] drawables) {
		this.setAdapter(new PagerAdapter(){

			@Override
			public int getCount() {
				// The page count equals the array length, so an empty array gives a pager with no
				// pages.
				return drawables.length;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(container.getContext());
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				container.addView(iv,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				// Setting the image as background stretches it to the view bounds; FIT_CENTER
				// applies only to a source image.
				iv.setBackgroundResource(drawables[position]);
				return iv;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page key, so identity comparison
				// is enough.
				return view == object;
			}});
	}
}

/*
 * Runs a swipeable introduction: one page per GuideConfig constant, followed by a blank trailing
 * page. Tapping the start button or the skip text, or swiping onto the blank page, opens
 * MainActivity and closes the guide. initWithPageGuideMode fills mList, which is the same list the
 * adapter pages over. onPageSelected then switches which controls are visible and redraws the dot
 * indicator for the current page.
 */
package com.obrinor.njcitizencard.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {
    private ViewPager mViewPager;
    private TextView guideJump;
    private Button guideStart;
    /**
     * Shared with the adapter; page index equals list index.
     */
    private List<View> mList = new ArrayList<View>();
    private LinearLayout dotsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_main);
        guideJump = (TextView) findViewById(R.id.guide_jump);
        mViewPager = (ViewPager) findViewById(R.id.guide_viewPager);
        guideStart = (Button) findViewById(R.id.startServer);
        dotsLayout = (LinearLayout) findViewById(R.id.guide_dots_layout);
        guideStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                to();
            }
        });
        guideJump.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                to();
            }
        });
        // This runs after all findViewById calls because it changes dotsLayout, guideJump and
        // guideStart.
        initWithPageGuideMode();
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int pos) {
                // With four GuideConfig constants, mList holds five views, so index 4 is the blank
                // trailing page and reaching it leaves the guide.
                if (pos == mList.size() - 1) {
                    to();
                    dotsLayout.setVisibility(View.GONE);
                    guideJump.setVisibility(View.GONE);
                    guideStart.setVisibility(View.GONE);
                } else if (pos == GuideConfig.values().length - 1) {
                    guideStart.setVisibility(View.VISIBLE);
                    guideJump.setVisibility(View.INVISIBLE);
                    dotsLayout.setVisibility(View.GONE);
                } else {
                    guideStart.setVisibility(View.GONE);
                    guideJump.setVisibility(View.VISIBLE);
                    dotsLayout.setVisibility(View.VISIBLE);
                    // Only pages 0 to 2 reach this branch, so the selected dot is always one of
                    // the drawn dots.
                    setDotsIndex(pos);
                }
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void to() {
        startActivity(new Intent(GuideActivity.this, MainActivity.class));
        // Finishing the guide means the back key in MainActivity does not return to it.
        finish();
    }

    @SuppressLint("InflateParams")
    public void initWithPageGuideMode() {
        LayoutInflater mLi = LayoutInflater.from(this);
        // 初始化引导页
        for (GuideConfig config : GuideConfig.values()) {
            // Inflated without a parent because the adapter adds each view to the pager itself.
            View view = mLi.inflate(R.layout.activity_guide_item, null);
            TextView title = (TextView) view.findViewById(R.id.guide_title);
            TextView desc = (TextView) view.findViewById(R.id.guide_desc);
            ImageView img = (ImageView) view.findViewById(R.id.guide_img);
            title.setVisibility(View.VISIBLE);
            desc.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            title.setText(config.mTitle);
            desc.setText(config.mDesc);
            img.setImageResource(config.mbgID);
            mList.add(view);
        }
        // 初始化最后一页
        View last = mLi.inflate(R.layout.activity_guide_item, null);
        // The trailing blank page keeps the layout's default content; the only reason it exists is
        // that selecting it triggers navigation.
        mList.add(last);
        // 启动viewpager
        MyGuideViewPagerAdapter mAdapter = new MyGuideViewPagerAdapter(mList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        dotsLayout.setVisibility(View.VISIBLE);
        // Page 0 is not announced through onPageSelected, so the initial dots and buttons are set
        // here directly.
        setDotsIndex(0);
        guideJump.setVisibility(View.VISIBLE);
        guideStart.setVisibility(View.GONE);
    }

    /**
     * Serves pages from a fixed list of prebuilt views, adding and removing the same view objects
     * as the pager scrolls.
     */
    public static class MyGuideViewPagerAdapter extends PagerAdapter {
        private List<View> mViewList;

        public MyGuideViewPagerAdapter(List<View> mViewList) {
            this.mViewList = mViewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the page view itself as its key object.
            return view == object;
        }

        /**
         * Index 0 for addView only sets child order; the pager positions pages from their keys.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // 加入到viewpager中
            container.addView(mViewList.get(position), 0);
            // 返回本页view
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 准备销毁的view
            container.removeView(mViewList.get(position));
        }
    }

    /**
     * 动态设置banner原地圆点
     * 
     * @param pos 当前位置
     */
    private void setDotsIndex(int pos) {
        // The indicator is rebuilt from scratch on each call. Dot count is the number of
        // GuideConfig constants, not mList's size, so the blank page has no dot. The selected dot
        // is a 20x6 dp bar and the others are 6x6 dp.
        dotsLayout.removeAllViews();
        for (int i = 0; i < GuideConfig.values().length; i++) {
            ImageView view = new ImageView(this);
            LinearLayout.LayoutParams params;

            if (i == pos) {
                params = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 20), DensityUtils.dp2px(this, 6));
                view.setImageResource(R.drawable.jsykt_blue_corner);
            } else {
                params = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 6), DensityUtils.dp2px(this, 6));
                view.setImageResource(R.drawable.jsykt_gray_corner);
            }
            // These margins are raw pixels; unlike the sizes, they are not passed through dp2px.
            params.leftMargin = 6;
            params.rightMargin = 6;
            dotsLayout.addView(view, params);
        }
    }

    /**
     * Constant order is page order, and the number of constants sets both the dot count and which
     * index shows the start button.
     */
    private enum GuideConfig {
        GUIDE_PAGE_1("靠一下", "NFC 钱 包 充 值", R.drawable.page1, false), GUIDE_PAGE_2("扫一下", "账户转账", R.drawable.page2,
                false), GUIDE_PAGE_3("绑一下", "蓝牙充值", R.drawable.page3, false), GUIDE_PAGE_4("点一下", "支付宝实名认证",
                R.drawable.page4, true);

        private GuideConfig(String title, String desc, int bgID, boolean isLast) {
            this.mTitle = title;
            this.mDesc = desc;
            this.mbgID = bgID;
            this.mIsLast = isLast;
        }

        String mTitle;
        String mDesc;
        int mbgID;
        boolean mIsLast;
    }
}

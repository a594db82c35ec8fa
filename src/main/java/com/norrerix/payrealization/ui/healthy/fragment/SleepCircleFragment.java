/*
 * Shows total and deep sleep as hours and minutes and animates a round progress bar to deep
 * sleep's share of total sleep. Once initViews has run and stored sleep data exists, each time the
 * fragment becomes visible it passes the stored sleep list to iHealthView.sleepData. The sleepData
 * method fills the four text views and starts the animation; hiding the fragment resets the bar to
 * zero. On its first run, onGlobalLayout measures the layout to derive mLimitDistance, which
 * setDistance uses to squash, lower and fade the bar as the scroll distance passed in grows.
 */
package com.norrerix.payrealization.ui.healthy.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrerix.payrealization.R;
import com.norrerix.payrealization.base.BaseFragment;
import com.norrerix.payrealization.bluetooth.util.HealthyUtil;
import com.norrerix.payrealization.data.database.DBUtil;
import com.norrerix.payrealization.data.database.SleepDataDB;
import com.norrerix.payrealization.ui.healthy.interfaces.HealthyBaseInterface;
import com.norrerix.payrealization.ui.healthy.view.RoundProgressBar;
import com.norrerix.payrealization.util.DisplayUtil;

public class SleepCircleFragment extends BaseFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, HealthyBaseInterface.ISleepFragmentView {

    private HealthyBaseInterface.IHealthView iHealthView;

    private RoundProgressBar mRoundProgressBar;
    public static final int FINE_TUNING_DISTANCE = (int) DisplayUtil.dpToPx(20);
    private int mRootHeight;
    private int mRootHeightPaddingBottom;
    private int mStepsMarginTop;
    public static final int FIRST_TITLE_HEIGHT = (int) DisplayUtil.dpToPx(100); // 标题移动的最远距离
    /**
     * Scroll distance over which setDistance squashes the bar; it stays 0 until onGlobalLayout has
     * measured the layout.
     */
    private float mLimitDistance;

    private float mProgressBarHeight;
    private float mProgressMarginTop;
    private ViewGroup.MarginLayoutParams mMarginProgressBarLayoutParams;
    private float mProgressAlpha;
    private float mTodayCompleteAlpha;
    private float mDetailTextSize;
    private TextView mTvAllHour;
    private TextView mTvAllMin;
    private TextView mTvDeepSleepHour;
    private TextView mTvDeepSleepMin;


    /**
     * Deep-sleep share from 0 to 100, kept so startAnimate can animate to it.
     */
    private float mSleepPercent = 0.0F;

    public static SleepCircleFragment newInstance() {

        return new SleepCircleFragment();
    }

    @Override
    protected int setContentView() {
        return R.layout.sleep_circle_fragment;
    }

    /**
     * Set in initViews so that onFragmentVisible never reaches views that are not yet bound.
     */
    private boolean isCreate = false;

    @Override
    public void initViews(View view) {
        mTvAllHour = view.findViewById(R.id.tv_all_hour);
        mTvAllMin = view.findViewById(R.id.tv_all_min);
        mTvDeepSleepHour = view.findViewById(R.id.tv_deep_sleep_hour);
        mTvDeepSleepMin = view.findViewById(R.id.tv_deep_sleep_min);


        mRoundProgressBar = view.findViewById(R.id.round_progress);

        // Kept so setDistance can change topMargin on the same params object and reapply it.
        mMarginProgressBarLayoutParams = (ViewGroup.MarginLayoutParams) mRoundProgressBar.getLayoutParams();
        isCreate = true;
        Log.d("Magic", "CircleProgressFragment initView");
    }

    @Override
    public void initListener(View view) {
        view.findViewById(R.id.click_view).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // iHealthView must have been set through setiHealthView before the fragment becomes
        // visible with stored data.
        if (isCreate && DBUtil.getSleepData() != null) {
            iHealthView.sleepData(DBUtil.getSleepDataList());
        }
    }

    @Override
    protected void onFragmentUnVisible() {
        super.onFragmentUnVisible();
        // Resets to zero without animation, so the next sleepData call animates from empty.
        mRoundProgressBar.setProgress(0, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setiHealthView(HealthyBaseInterface.IHealthView iHealthView) {
        this.iHealthView = iHealthView;
    }


    /**
     * Within mLimitDistance, percent = distance / mLimitDistance; for example, with a limit of 400
     * and a distance of 100, percent is 0.25, scaleY becomes 0.75 and the top margin grows by a
     * quarter of the bar height. Past the limit, scale and margin keep their last values.
     */
    public void setDistance(float distance) {
        if (distance <= mLimitDistance) {
            float percent = distance / mLimitDistance;

            mRoundProgressBar.setScaleY(1 - percent);
            mRoundProgressBar.setScaleX(1f);

            mMarginProgressBarLayoutParams.topMargin = (int) (mProgressMarginTop + percent * mProgressBarHeight);
            mRoundProgressBar.setLayoutParams(mMarginProgressBarLayoutParams);

        }

        // Fades linearly to fully transparent at 99dp, clamped at 0; halfway, at 49.5dp, alpha is
        // 0.5.
        mProgressAlpha = 1 - distance / DisplayUtil.dpToPx(99);
        if (mProgressAlpha <= 0) {
            mProgressAlpha = 0;
        }

        mTodayCompleteAlpha = 1 - distance / DisplayUtil.dpToPx(50);
        if (mTodayCompleteAlpha <= 0) {
            mTodayCompleteAlpha = 0;
        }

        mRoundProgressBar.setAlpha(mProgressAlpha);

    }

    public void setProgressBackColor(int color) {
        if (mRoundProgressBar != null) {
            mRoundProgressBar.resetBackColor(color);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rv_container) {

        }
    }


    private boolean isOnce = false;

    @Override
    public void onGlobalLayout() {
        // Runs the measurement on the first layout pass only, because later passes can report
        // sizes already changed by setDistance.
        if (!isOnce) {
            isOnce = true;
            mRootHeight = getView().findViewById(R.id.root).getHeight();
            mRootHeightPaddingBottom = (int) DisplayUtil.dpToPx(20f);
            mStepsMarginTop = ((RelativeLayout.LayoutParams) getView().findViewById(R.id.ll_detail).getLayoutParams()).topMargin;

            mDetailTextSize = mTvAllHour.getTextSize();

            mProgressBarHeight = mRoundProgressBar.getHeight();
            mProgressMarginTop = ((RelativeLayout.LayoutParams) mRoundProgressBar.getLayoutParams()).topMargin;

            // For example, at density 2 with a root height of 1000, padding 40, title 200, detail
            // margin 300, text size 40 and fine tuning 40, the limit is 1000 - 40 - 200 - 300 +
            // (200 - 40) / 2 - 40 = 500 pixels.
            mLimitDistance = mRootHeight - mRootHeightPaddingBottom - FIRST_TITLE_HEIGHT - mStepsMarginTop + ((FIRST_TITLE_HEIGHT - mDetailTextSize) / 2) - FINE_TUNING_DISTANCE;
        }
    }


    public void startAnimate() {
        mRoundProgressBar.setProgress(mSleepPercent, true);
    }

    @Override
    public void initBasic(View view) {
    }

    @Override
    public void sleepData(SleepDataDB sleepData) {
        Log.d("Sleep", "sumSleep=" + sleepData);
        // The result is split at the dot as decimal hours, so "7.5" shows hour "7" and minutes 0.5
        // × 60 = 30; without a dot, minutes show "0".
        String allSleep = HealthyUtil.parseSleepData(sleepData.sumSleep);

        if (!allSleep.contains(".")) {
            mTvAllHour.setText(allSleep);
            mTvAllMin.setText("0");
        } else {
            String allSleepH = allSleep.substring(0, allSleep.indexOf("."));
            // Keeps the dot, as in ".5", so prefixing "0" yields a parseable "0.5".
            String allSleepM = allSleep.substring(allSleep.indexOf("."));

            mTvAllHour.setText(allSleepH);
            mTvAllMin.setText("" + (int) (Double.parseDouble("0" + allSleepM) * 60));
        }

        String deepSleep = HealthyUtil.parseSleepData(sleepData.deepDuration);

        if (!deepSleep.contains(".")) {
            mTvDeepSleepHour.setText(deepSleep);
            mTvDeepSleepMin.setText("0");
        } else {
            String deepSleepH = deepSleep.substring(0, deepSleep.indexOf("."));
            String deepSleepM = deepSleep.substring(deepSleep.indexOf("."));

            mTvDeepSleepHour.setText(deepSleepH);
            mTvDeepSleepMin.setText("" + (int) (Double.parseDouble("0" + deepSleepM) * 60));
        }

        // Both strings must be numeric, or parseDouble throws a NumberFormatException out of this
        // callback.
        Double sumSleep = Double.parseDouble(allSleep);
        Double deepDuration = Double.parseDouble(HealthyUtil.parseSleepData(sleepData.deepDuration));

        // For example, 2 h deep out of 8 h total gives 25. A zero total gives 0.
        mSleepPercent = 0;
        if (sumSleep != 0) {
            mSleepPercent = (float) (deepDuration / sumSleep * 100);
        }

        // Runs after mSleepPercent is set, so the bar animates to the new share.
        startAnimate();

    }

    @Override
    public void showViewLoading() {

    }

    @Override
    public void dismissViewLoading() {

    }
}

/*
 * Shows today's steps, distance and calories from a SportDataDB record and animates a round
 * progress bar to steps as a percentage of a fixed 20000-step target. Once initViews has run and
 * stored sport data exists, each time the fragment becomes visible it passes the stored sport list
 * to iHealthView.sportData. The sportData method formats the values, sets the bar and reports the
 * distance text with its unit through iHealthView.setWorkData. Hiding resets the bar to zero
 * without animation, and onGlobalLayout records layout measurements on its first run only.
 */
package com.norrerix.payrealization.ui.healthy.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrerix.payrealization.R;
import com.norrerix.payrealization.base.BaseFragment;
import com.norrerix.payrealization.data.database.DBUtil;
import com.norrerix.payrealization.data.database.SportDataDB;
import com.norrerix.payrealization.ui.healthy.interfaces.HealthyBaseInterface;
import com.norrerix.payrealization.ui.healthy.view.RoundProgressBar;
import com.norrerix.payrealization.util.DisplayUtil;

import java.text.DecimalFormat;

public class SportCircleFragment extends BaseFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, HealthyBaseInterface.ISportFragmentView {

    private HealthyBaseInterface.IHealthView iHealthView;

    private TextView mTvTodayComplete;
    private LinearLayout mLlDistance;
    private TextView mTvDistanceUnit;
    private TextView mTvSteps;
    private TextView mTvCountKm;
    private TextView mTvCountCategory;
    private RoundProgressBar mRoundProgressBar;
    private DecimalFormat mDecimalFormat;

    /**
     * True when distance is shown in metres (below 1 km, or zero); it picks the unit suffix sent
     * to setWorkData.
     */
    private boolean isLessZero = false;
    private float mSportPercent = 0.0F;

    public static SportCircleFragment newInstance() {

        return new SportCircleFragment();
    }

    @Override
    protected int setContentView() {
        return R.layout.sport_circle_fragment;
    }

    @Override
    public void initViews(View view) {
        mTvTodayComplete = view.findViewById(R.id.tv_today_complete);
        mLlDistance = view.findViewById(R.id.ll_distance);
        mTvDistanceUnit = view.findViewById(R.id.tv_distance_unit);
        mTvSteps = view.findViewById(R.id.tv_steps);
        mTvCountKm = view.findViewById(R.id.tv_count_km);
        mTvCountCategory = view.findViewById(R.id.tv_count_category);


        mRoundProgressBar = view.findViewById(R.id.round_progress);
        // One decimal place, used for kilometres and calories.
        mDecimalFormat = new DecimalFormat("0.0");
        isCreate = true;
        Log.d("Magic", "CircleProgressFragment initView");
    }

    @Override
    public void initListener(View view) {
        view.findViewById(R.id.click_view).setOnClickListener(this);
    }

    public void setiHealthView(HealthyBaseInterface.IHealthView iHealthView) {
        this.iHealthView = iHealthView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private boolean isCreate = false;

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // iHealthView must have been set through setiHealthView before the fragment becomes
        // visible with stored data.
        if (isCreate && DBUtil.getSportData() != null) {
            iHealthView.sportData(DBUtil.getSportDataList());
        }
    }

    @Override
    protected void onFragmentUnVisible() {
        super.onFragmentUnVisible();
        // Resets without animation so the next sportData call animates from zero.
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

    public void setProgressBackColor(int color) {
        if (mRoundProgressBar != null) {
            mRoundProgressBar.resetBackColor(color);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rv_sport_container) {

        }
    }

    private boolean isOnce = false;

    @Override
    public void onGlobalLayout() {
        // Measures on the first layout pass only; later passes are ignored.
        if (!isOnce) {
            isOnce = true;
            mRootHeight = getView().findViewById(R.id.root).getHeight();
            mRootHeightPaddingBottom = (int) DisplayUtil.dpToPx(20f);
            mStepsMarginTop = ((RelativeLayout.LayoutParams) getView().findViewById(R.id.ll_detail).getLayoutParams()).topMargin;

            mDetailTextSize = mTvSteps.getTextSize();
        }
    }

    public static final int FINE_TUNING_DISTANCE = (int) DisplayUtil.dpToPx(20); // 微调
    private int mRootHeight;
    private int mRootHeightPaddingBottom;
    private int mStepsMarginTop;
    public static final int FIRST_TITLE_HEIGHT = (int) DisplayUtil.dpToPx(100); // 标题移动的最远距离


    private float mDetailTextSize;

    public void startAnimate() {

        mRoundProgressBar.setProgress(mSportPercent, true);
    }

    @Override
    public void initBasic(View view) {
    }


    @Override
    public void sportData(SportDataDB sportData) {
        String steps = sportData.steps;
        String distance = sportData.distance;
        String calories = sportData.calories;
        String durations = sportData.detail;

        // Distance is parsed as metres; for example, "750" gives 0.75 and shows "750" 米, while
        // "1234" gives 1.234 and shows "1.2" 千米.
        double distanseDouble = Double.parseDouble(distance) / 1000d;

        String kmStr = "";
        // Negative values fall through to the kilometre branch.
        if (distanseDouble > 0 && distanseDouble < 1) {
            isLessZero = true;
            kmStr = String.valueOf((int) (distanseDouble * 1000));
            mTvDistanceUnit.setText("米");
        } else if (distanseDouble == 0) {
            kmStr = String.valueOf(0);
            mTvDistanceUnit.setText("米");
            isLessZero = true;
        } else {
            kmStr = mDecimalFormat.format(distanseDouble);
            mTvDistanceUnit.setText("千米");
            isLessZero = false;
        }

        double caloriesDouble = Double.parseDouble(calories);
        String caloriesStr;
        // Values between 0 and 1 show "<1", exactly 0 shows "0", and others are rounded to one
        // decimal, so 12.34 shows "12.3".
        if (caloriesDouble < 1 && caloriesDouble > 0) {
            caloriesStr = "<1";
        } else if (caloriesDouble == 0) {
            caloriesStr = "0";
        } else {
            caloriesStr = mDecimalFormat.format(caloriesDouble);
        }


        mTvSteps.setText(steps);
        mTvCountKm.setText(kmStr);
        mTvCountCategory.setText(caloriesStr);

        // Fixed daily step target that the progress percentage is measured against.
        Double totalSteps = Double.parseDouble("20000");

        // Steps must be numeric, or parseDouble throws a NumberFormatException out of this
        // callback.
        Double todaySteps = Double.parseDouble(steps);

        // For example, 5000 steps out of the 20000 target gives 25. With zero steps, mSportPercent
        // is 0. setProgress runs here and again in startAnimate.
        mSportPercent = 0.0F;
        if (totalSteps != 0 && todaySteps != 0) {
            mSportPercent = (float) (todaySteps / totalSteps);
            mSportPercent = mSportPercent * 100;
            mRoundProgressBar.setProgress(mSportPercent, true);
        }

        startAnimate();
        // Sends the distance with its unit, such as "750米" or "1.2千米".
        iHealthView.setWorkData(kmStr + (isLessZero ? "米" : "千米"));
    }

    @Override
    public void showViewLoading() {

    }

    @Override
    public void dismissViewLoading() {

    }

}

/*
 * Health screen with a two-page pager: a sport circle at position 0 and a sleep circle at position
 * 1. Each page has its own scroll view below, and the gradient background blends between the two
 * page colours while the user swipes. `initBasic` creates the presenter once. Each `onResume`
 * reloads data through it, builds the fragments and adapter on first use, and installs the
 * top-view scroll listener. The presenter reports back through `setWorkData`, `sportData` and
 * `sleepData`. Sleep data is cached, so it can be drawn when the user later swipes to the sleep
 * page. Pull-to-refresh re-runs the presenter's load.
 */
package com.norrerix.payrealization.ui.healthy.activity;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.norrerix.payrealization.R;
import com.norrerix.payrealization.base.BaseActivity;
import com.norrerix.payrealization.base.BaseFragment;
import com.norrerix.payrealization.bluetooth.common.EventCode;
import com.norrerix.payrealization.data.database.SleepDataDB;
import com.norrerix.payrealization.data.database.SportDataDB;
import com.norrerix.payrealization.event.MessageEvent;
import com.norrerix.payrealization.ui.healthy.adapter.HealthProgressViewPagerAdapter;
import com.norrerix.payrealization.ui.healthy.fragment.SleepCircleFragment;
import com.norrerix.payrealization.ui.healthy.fragment.SportCircleFragment;
import com.norrerix.payrealization.ui.healthy.interfaces.HealthyBaseInterface;
import com.norrerix.payrealization.ui.healthy.presenter.HealthyPresenter;
import com.norrerix.payrealization.ui.healthy.view.GradientLinearLayout;
import com.norrerix.payrealization.ui.healthy.view.RotateTransformer;
import com.norrerix.payrealization.ui.healthy.view.SevenDaysSportView;
import com.norrerix.payrealization.ui.healthy.view.SleepView;
import com.norrerix.payrealization.ui.healthy.view.SwitchTextView;
import com.norrerix.payrealization.ui.healthy.view.TopViewHideLinearLayout;
import com.norrerix.payrealization.util.DialogUtil;
import com.norrerix.payrealization.util.DisplayUtil;
import com.norrerix.payrealization.util.StatusBarUtil;
import com.norrerix.payrealization.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HealthyActivity extends BaseActivity implements HealthyBaseInterface.IHealthView {

    private final String TAG = "HealthyActivity";
    private Context context;
    private GradientLinearLayout gradient_linear_layout;
    /**
     * The 100 dp height is converted to pixels once, when the class loads. `setViewData` passes it
     * to the top-hiding layout.
     */
    public static final int FIRST_TITLE_HEIGHT = (int) DisplayUtil.dpToPx(100);
    private SwipeRefreshLayout srl_healthy;
    private TopViewHideLinearLayout top_view_hide_linear_layout;
    private ViewPager vp_healthy;
    private List<BaseFragment> fragments;
    private HealthProgressViewPagerAdapter healthProgressViewPagerAdapter;
    private NestedScrollView sv_sleep;
    private NestedScrollView sv_sport;
    private ImageView iv_dot1;
    private ImageView iv_dot2;
    /**
     * Starts at 0, the sport page. `sportData` and `sleepData` only draw when their own page is
     * current.
     */
    private int mCurrentPagePosition;
    private SwitchTextView tv_description;
    private String[] mDescriptions;
    private SleepView sv_start_end;
    private SportCircleFragment sportCircleFragment;
    private SleepCircleFragment sleepCircleFragment;
    private HealthyPresenter healthyPresenter;
    private SevenDaysSportView seven_sport_view;
    /**
     * Holds the last non-empty sleep list, so `onPageSelected` can draw it on switching to page 1
     * even if it arrived while page 0 was showing.
     */
    private List<SleepDataDB> mSleepDataList;


    public static void start(Context context) {
        Intent intent = new Intent(context, HealthyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.healthy_activity);
        hideStatusBar();
        setOrdinaryTitle("运动健康");
        setOrdinaryBack(true);
        setNavigationColor(R.color.transparent);

        gradient_linear_layout = (GradientLinearLayout) findViewById(R.id.gradient_linear_layout);
        srl_healthy = (SwipeRefreshLayout) findViewById(R.id.srl_healthy);
        vp_healthy = (ViewPager) findViewById(R.id.vp_healthy);
        sv_sleep = (NestedScrollView) findViewById(R.id.sv_sleep);
        sv_sport = (NestedScrollView) findViewById(R.id.sv_sport);
        iv_dot1 = (ImageView) findViewById(R.id.iv_dot1);
        iv_dot2 = (ImageView) findViewById(R.id.iv_dot2);
        seven_sport_view = (SevenDaysSportView) findViewById(R.id.seven_sport_view);
        tv_description = (SwitchTextView) findViewById(R.id.tv_description);
        sv_start_end = (SleepView) findViewById(R.id.sv_start_end);

        top_view_hide_linear_layout = (TopViewHideLinearLayout) findViewById(R.id.top_view_hide_linear_layout);
        top_view_hide_linear_layout.setCanScroll(false);

        srl_healthy.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        srl_healthy.setRefreshing(false);
        srl_healthy.setNestedScrollingEnabled(true);
        // Padding the top by the status bar height pushes the gradient layout's content below the
        // status bar, whose own view is hidden above.
        gradient_linear_layout.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
    }

    @Override
    public void initBasic() {
        context = this;
        // The null check keeps a single presenter if `initBasic` runs more than once.
        if (healthyPresenter == null) {
            healthyPresenter = new HealthyPresenter(this, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is reloaded on every resume, but `setViewData` builds the fragments only once. It
        // runs before `topScroll`, so `sleepCircleFragment` exists by the time the scroll
        // callbacks use it.
        healthyPresenter.init();
        setViewData();
        topScroll();
    }

    @Override
    public void initListener() {
        viewPageListener();
        srl_healthy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is turned off at once; loading feedback then comes from the
                // presenter via `showHealthyLoading`.
                srl_healthy.setRefreshing(false);
                healthyPresenter.init();
            }
        });
        tv_description.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_description:
                tv_description.switchText(mDescriptions);
                break;
        }
    }

    @Override
    public void showHealthyLoading(String message) {
        showLoading(message);
    }

    @Override
    public void dismissHealthyLoading() {
        dismissLoading();
    }

    @Override
    public void onEventMessageOnce(MessageEvent messageEvent) {
        switch (messageEvent.getCODE()) {
            case EventCode.BLUETOOTH_OFF://蓝牙断开连接
                dismissLoading();
                ToastUtil.showShortToast("蓝牙已断开，请手动开启蓝牙");
                break;
            case EventCode.NETWORK_OFF://网络中断
                DialogUtil.showNetworkErrorDialog(HealthyActivity.this, null);
                break;
        }
    }

    /**
     * Couples the top-hiding layout with pull-to-refresh and the pager. The listener is installed
     * again on each resume.
     */
    private void topScroll() {
        top_view_hide_linear_layout.setOnTopViewScrollListener(new TopViewHideLinearLayout.OnTopViewScrollListener() {
            @Override
            public void pullFirstDown() {
                srl_healthy.setEnabled(true);
                // Returning false lets touches reach the pager again, so pages can be swiped once
                // the top view is pulled back down.
                vp_healthy.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                });
            }

            @Override
            public void pullFirstDownScroll(float scale) {

            }

            @Override
            public void pullFirstUp() {
                srl_healthy.setEnabled(false);
                // Returning true consumes every touch on the pager, which stops page swiping while
                // the top view is pushed up.
                vp_healthy.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
            }

            @Override
            public void pullFirstScroll(float scale, float dy) {
                srl_healthy.setEnabled(false);
                srl_healthy.setRefreshing(false);
                sleepCircleFragment.setDistance(dy);
                // The first dot fades over 50 dp of scroll. For example, dy of 25 dp gives alpha
                // 0.5, and dy of 50 dp or more is clamped to 0.
                float alpha = 1.0f - dy / DisplayUtil.dpToPx(50);
                if (alpha <= 0f) {
                    alpha = 0f;
                }
                iv_dot1.setAlpha(alpha);
            }

            @Override
            public void pullSecondUp() {
                srl_healthy.setEnabled(false);
                srl_healthy.setRefreshing(false);
            }

            @Override
            public void pullSecondScroll(float scale, float distanceY) {
                if (scale > 1f) {

                } else if (scale < 0f) {
                    int sign = -1;
                } else if (scale == 0f) {
                    int sign = 0;
                } else {
                    int sign = 1;
                }
            }

            @Override
            public void rollBack() {

            }
        });
    }

    private void viewPageListener() {
        vp_healthy.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the left page as `position` and the fraction toward the next
                // page as `positionOffset`. With only two pages, any drag between them arrives as
                // position 0, where an offset of 0.5 mixes the step and sleep colours half and
                // half. Position 1 only occurs on resting on the sleep page with offset 0, which
                // yields the pure sleep colours.
                int curColor1;
                int curColor2;
                ArgbEvaluator evaluator = new ArgbEvaluator();
                if (position % 2 == 0) {
                    //重0位移到1，启动页面
                    curColor1 = (Integer) evaluator.evaluate(positionOffset,
                            ContextCompat.getColor(context, R.color.step_home_blue_light_back),
                            ContextCompat.getColor(context, R.color.sleep_home_blue_light_back));
                    curColor2 = (Integer) evaluator.evaluate(positionOffset,
                            ContextCompat.getColor(context, R.color.step_home_blue_deep_back),
                            ContextCompat.getColor(context, R.color.sleep_home_blue_deep_back));
                    gradient_linear_layout.setGradient(curColor1, curColor2);

                    curColor1 = (Integer) evaluator.evaluate(positionOffset,
                            ContextCompat.getColor(context, R.color.step_progress_back_color),
                            ContextCompat.getColor(context, R.color.sleep_progress_back_color));
                    // While moving toward the sleep page, the sleep fragment's progress background
                    // is blended so it matches the background as it slides in.
                    sleepCircleFragment.setProgressBackColor(curColor1);
                } else {
                    //从1到0移动，启动页面
                    curColor1 = (Integer) evaluator.evaluate(positionOffset,
                            ContextCompat.getColor(context, R.color.sleep_home_blue_light_back),
                            ContextCompat.getColor(context, R.color.step_home_blue_light_back));
                    curColor2 = (Integer) evaluator.evaluate(positionOffset,
                            ContextCompat.getColor(context, R.color.sleep_home_blue_deep_back),
                            ContextCompat.getColor(context, R.color.step_home_blue_deep_back));
                    gradient_linear_layout.setGradient(curColor1, curColor2);

                    curColor1 = (Integer) evaluator.evaluate(positionOffset,
                            ContextCompat.getColor(context, R.color.sleep_progress_back_color),
                            ContextCompat.getColor(context, R.color.step_progress_back_color));
                    sportCircleFragment.setProgressBackColor(curColor1);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPagePosition = position;
                // Any position other than 0 is treated as the sleep page, where the second dot is
                // set yellow.
                if (mCurrentPagePosition == 0) {
                    iv_dot1.setImageResource(R.drawable.healthy_dot_yellow);
                    iv_dot2.setImageResource(R.drawable.healthy_dot_white);
                    showSportContent();
                    Log.d("mCurrentPagePosition", "mCurrentPagePosition=0");
                } else {//1
                    iv_dot1.setImageResource(R.drawable.healthy_dot_white);
                    iv_dot2.setImageResource(R.drawable.healthy_dot_yellow);
                    showSleepContent();
                    // Because `sleepData` draws only when page 1 is current, data cached earlier
                    // is drawn here on arriving at the sleep page.
                    if (mSleepDataList != null) {
                        sleepData(mSleepDataList);
                    }
                    Log.d("mCurrentPagePosition", "mCurrentPagePosition=1");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is disabled while the pager is dragging or settling, so a
                // horizontal swipe is not taken as a refresh gesture. It is enabled again once the
                // pager is idle.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        srl_healthy.setEnabled(true);
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                    case ViewPager.SCROLL_STATE_SETTLING:
                        srl_healthy.setEnabled(false);
                        break;
                }
            }
        });
    }

    public void showSportContent() {
        sv_sport.setVisibility(View.VISIBLE);
        sv_sleep.setVisibility(View.GONE);
    }

    public void showSleepContent() {
        sv_sport.setVisibility(View.GONE);
        sv_sleep.setVisibility(View.VISIBLE);
    }

    public void setViewData() {
        top_view_hide_linear_layout.setFirstTitleHeight(FIRST_TITLE_HEIGHT);
        // A limit of 2 covers both pages, so both fragments stay alive and either can receive data
        // no matter which page is showing.
        vp_healthy.setOffscreenPageLimit(2);
        vp_healthy.setPageTransformer(true, new RotateTransformer());

        // Fragments are created only on the first resume. Sport is added at index 0 and sleep at
        // index 1, the indexes `sportData` and `sleepData` rely on. The adapter is likewise set
        // once, so the reset to page 0 happens only the first time.
        if (fragments == null) {
            sportCircleFragment = SportCircleFragment.newInstance();
            sportCircleFragment.setiHealthView(this);
            sleepCircleFragment = SleepCircleFragment.newInstance();
            sleepCircleFragment.setiHealthView(this);
            fragments = new ArrayList<>();
            fragments.add(sportCircleFragment);
            fragments.add(sleepCircleFragment);
        }
        if (healthProgressViewPagerAdapter == null) {
            healthProgressViewPagerAdapter = new HealthProgressViewPagerAdapter(getSupportFragmentManager(), fragments);
            vp_healthy.setAdapter(healthProgressViewPagerAdapter);
            vp_healthy.setCurrentItem(0);
        }
    }

    @Override
    public void setWorkData(String workData) {
        tv_description.setText("行走" + workData);
    }

    /**
     * 数据库中的运动数据
     *
     * @param sportDataDBList
     */
    @Override
    public void sportData(List<SportDataDB> sportDataDBList) {
        // Null and empty lists return early and leave the current display unchanged. On the sport
        // page the whole list feeds the seven-day view and its first element feeds the circle.
        if (sportDataDBList == null) {
            return;
        }
        if (sportDataDBList.size() == 0) {
            return;
        }
        if (mCurrentPagePosition == 0) {
            seven_sport_view.setData(sportDataDBList);
            SportDataDB sportDataDB = sportDataDBList.get(0);
            ((SportCircleFragment) fragments.get(0)).sportData(sportDataDB);
        }
    }

    /**
     * 数据库中的睡眠数据
     *
     * @param sleepDataDBList
     */
    @Override
    public void sleepData(List<SleepDataDB> sleepDataDBList) {
        if (sleepDataDBList == null) {
            return;
        }
        if (sleepDataDBList.size() == 0) {
            return;
        }
        // The list is cached before the page check, so swiping to the sleep page later can still
        // draw it.
        mSleepDataList = sleepDataDBList;
        // Index 1 is the sleep fragment, matching the order in `setViewData`. The circle gets the
        // first element and the start/end view gets the whole list.
        if (mCurrentPagePosition == 1) {//判断当前是否处于当前位置
            //显示sleep详情
            sv_start_end.setSleepDetailList(sleepDataDBList);
            ((SleepCircleFragment) fragments.get(1)).sleepData(sleepDataDBList.get(0));
        }
    }
}

/*
 * Draws a seven-day step bar chart: seven rounded background bars with a day-of-month label under
 * each, and, over them, bars whose heights are each day's steps scaled to the largest step count
 * in the list. setData stores the records and starts a 0-to-1 animator. Each animation frame
 * multiplies the heights in dataHeights into dataTempHeights and requests a redraw, so the bars
 * grow from zero. onDraw recomputes dataHeights from the stored list on every pass, using a column
 * height derived from the size captured once in onSizeChanged. The first record maps to the
 * rightmost column, which carries today's date.
 */
package com.norrerix.payrealization.ui.healthy.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norrerix.payrealization.R;
import com.norrerix.payrealization.data.database.SportDataDB;
import com.norrerix.payrealization.util.DataUtil;
import com.norrerix.payrealization.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 最近7天步数统计柱状图
 */
public class SevenDaysSportView extends View {

    public static final long DURING_TIME = 800; // 正式画之前的动画持续时间
    private static final int DEFAULT_COLUMN_WIDTH_DP = 8;
    private static final int DEFAULT_COLUMN_NO_DATA_COLOR = 0xFF2277DC;
    private static final int DEFAULT_COLUMN_HAS_DATA_COLOR = 0xFFFCDD25;
    private static final int DEFAULT_TEXT_COLOR = 0xFF458DDC;
    private static final int DEFAULT_TEXT_SIZE_DP = 8;

    private int mColumnNoDataColor;
    private int mColumnHasDataColor;
    private float mColumnWidth;
    private float mColumnHeight;
    private float mItemWidth; // 每个item的宽度包含柱子的宽度和空白部分的宽度

    private int mTextColor;
    private float mTextSize;

    private ValueAnimator mValueAnimator; // 正式画之前的动画
    private int mHeight;
    private int mWidth;
    private Paint mColumnPaint; // 画柱状图的画笔
    private Paint mTextPaint;
    private boolean isOnce = false;// 只测量一次高度和宽度
    private float mTextContentHeight;
    private float mSplitTextClolumnHeight; // 柱子和日期文字之间的高度

    /**
     * Target bar heights in pixels, indexed by column; slot 6 is the rightmost column, filled from
     * the first list record.
     */
    private float[] dataHeights = new float[7];
    /**
     * Heights actually drawn: dataHeights scaled by the current animator fraction; seeded with
     * seven zeros in init so onDraw can read any index before the first animation frame.
     */
    private List<Float> dataTempHeights = new ArrayList<Float>();
    // 近7天的日期, 格式如: 25日
    private String[] dateStr = new String[7];
    private List<SportDataDB> mSportDetailRespList;

    public SevenDaysSportView(Context context) {
        this(context, null);
    }

    public SevenDaysSportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SevenDaysSportView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SevenDaysSportView);
        mColumnWidth = typedArray.getDimension(R.styleable.SevenDaysSportView_seven_sport_column_width, DisplayUtil.dpToPx(DEFAULT_COLUMN_WIDTH_DP));
        mColumnNoDataColor = typedArray.getColor(R.styleable.SevenDaysSportView_seven_sport_column_no_data_color, DEFAULT_COLUMN_NO_DATA_COLOR);
        mColumnHasDataColor = typedArray.getColor(R.styleable.SevenDaysSportView_seven_sport_column_has_data_color, DEFAULT_COLUMN_HAS_DATA_COLOR);
        mTextColor = typedArray.getColor(R.styleable.SevenDaysSportView_seven_sport_text_color, DEFAULT_TEXT_COLOR);
        mTextSize = typedArray.getDimension(R.styleable.SevenDaysSportView_seven_sport_text_size, DisplayUtil.dpToPx(DEFAULT_TEXT_SIZE_DP));

        // The gap between bars and labels uses the default text size in dp, not the text size
        // attribute.
        mSplitTextClolumnHeight = DisplayUtil.dpToPx(DEFAULT_TEXT_SIZE_DP);
        init();
    }

    // 外部传入数据进来
    public void setData(List<SportDataDB> sportDetailRespList) {
        mSportDetailRespList = sportDetailRespList;
        // The grow animation restarts only when it is not already running; a call during an
        // animation just swaps the list that the next onDraw converts.
        startAnimate();
        postInvalidate();
    }

    private void startAnimate() {
        if (!mValueAnimator.isRunning()) {
            mValueAnimator.start();
        }
    }

    private void init() {
        // 初始化矩形
        mColumnPaint = new Paint();
        mColumnPaint.setAntiAlias(true);
        mColumnPaint.setDither(true);
// 初始化文字
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTextPaint.setStrokeWidth(DisplayUtil.dpToPx(2));
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
// 初始化日期
        Calendar calendar = Calendar.getInstance();
        long todayTime = calendar.getTime().getTime();
        // Day labels are built once at construction, right to left: index 6 is today and each
        // earlier index steps back 24 hours, so on the 3rd after a 30-day month the labels read
        // 27日 through 3日.
        dateStr[6] = calendar.get(Calendar.DAY_OF_MONTH) + "日";
        for (int i = 0; i < 6; i++) {
            todayTime -= 24 * 60 * 60 * 1000;
            calendar.setTime(new Date(todayTime));
            dateStr[5 - i] = calendar.get(Calendar.DAY_OF_MONTH) + "日";
        }
    // 先初始化临时高度数据
        for (int i = 0; i < 7; i++) {
            dataTempHeights.add(0f);
        }
    // 正式画之前的动画
        mValueAnimator = ValueAnimator.ofFloat(0, 1);
        mValueAnimator.setDuration(DURING_TIME);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame rebuilds the drawn heights as target times fraction, so at fraction
                // 0.5 a 120 px target is drawn 60 px tall.
                float value = (float) animation.getAnimatedValue();
                dataTempHeights.clear();
                for (int i = 0; i < dataHeights.length; i++) {
                    dataTempHeights.add(i, dataHeights[i] * value);
                }
                postInvalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
// 绘制无数据的矩形
        mColumnPaint.setStyle(Paint.Style.FILL);
        // Integer division: a 703 px wide view gives 100 px per column, leaving 3 px at the right.
        mItemWidth = mWidth / 7;
        // The bar area is whatever height remains after the label row and the gap.
        mColumnHeight = mHeight - mTextContentHeight - mSplitTextClolumnHeight;
        mColumnPaint.setColor(mColumnNoDataColor);
        // Each bar is centred in its column: with a 100 px column and a 24 px bar, left is 38 and
        // right is 62.
        float left = (mItemWidth - mColumnWidth) / 2;
        float top = 0f;
        float right = left + mColumnWidth;
        float bottom = mColumnHeight;
        RectF rectF = new RectF(left, top, right, bottom);
        for (int i = 0; i < 7; i++) {
            canvas.drawRoundRect(rectF, mColumnWidth / 3, mColumnWidth / 3, mColumnPaint);
            // Translating the canvas instead of moving the rectangle lets one RectF serve all
            // seven columns; restore below undoes the accumulated shift.
            canvas.translate(mItemWidth, 0);
        }

        // 还原画布
        canvas.restore();
        canvas.save();
// 绘制文字 ... 在每个矩形下面
        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        // Label baseline is the row's vertical centre plus half the font height minus descent;
        // with ascent −30 and descent 8 it sits 11 px below centre, which centres the glyphs in
        // the row.
        float centerY = mHeight - mTextContentHeight + mTextContentHeight / 2;
        int txtY = (int) (centerY + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent);

        for (int i = 0; i < dateStr.length; i++) {
            float txtX = mItemWidth / 2;
            canvas.drawText(dateStr[i], txtX, txtY, mTextPaint);
            canvas.translate(mItemWidth, 0);
        }
// 绘制有数据的矩形
        // 还原画布
        canvas.restore();
        canvas.save();
        mColumnPaint.setColor(mColumnHasDataColor);

        // With no records, only the background bars and date labels are drawn.
        if(null == mSportDetailRespList) {
            return;
        }
        if( 0 == mSportDetailRespList.size()) {
            return;
        }

        // The tallest day sets the scale, so it fills mColumnHeight and every other day is drawn
        // in proportion to it.
        int maxStep = getMaxStep(mSportDetailRespList);
        convertToHeight(mSportDetailRespList, maxStep);


        // At most seven records are shown, and fewer fill the rightmost columns: with 3 records
        // the canvas shifts four columns and draws columns 4, 5 and 6.
        int size = mSportDetailRespList.size() < 7 ? mSportDetailRespList.size() : 7;

        canvas.translate(mItemWidth * (7 - size), 0);
        for (int i = 7 - size; i < 7; i++) {
            float barLeft = (mItemWidth - mColumnWidth) / 2;
            // Bars grow upward from the bottom of the bar area by the animated height.
            float barTop = mColumnHeight - dataTempHeights.get(i);
            float barRight = barLeft + mColumnWidth;
            float barBottom = mColumnHeight;
            RectF rectfHasData = new RectF(barLeft, barTop, barRight, barBottom);
            canvas.drawRoundRect(rectfHasData, mColumnWidth / 3, mColumnWidth / 3, mColumnPaint);
            canvas.translate(mItemWidth, 0);
        }
        // 还原画布
        canvas.restore();
    }

    /**
     * Expects a non-empty list, because the first record seeds the maximum; onDraw checks for null
     * and empty before calling.
     */
    public int getMaxStep(List<SportDataDB> detailRespList){
        int maxStep = DataUtil.getInteger(detailRespList.get(0).steps);
        for(SportDataDB sportDataDetailResp : detailRespList) {
            int step = DataUtil.getInteger(sportDataDetailResp.steps);
            if(maxStep < step) {
                maxStep = step;
            }
        }

        return maxStep;
    }

    /**
     * 把全部的sport值转换成高度挂在集合中
     */
    private void convertToHeight(List<SportDataDB> detailRespList, int max) {
        int size = detailRespList.size() < 7 ? detailRespList.size() : 7;

        for (int i = 0; i < size; i++) {
            // Record i lands in column 6 − i, so the first record sits above today's label; a day
            // with half the maximum steps gets half the column height.
            dataHeights[6 - i] = (Float.valueOf(detailRespList.get(i).steps) / (float) max * mColumnHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size is captured only on the first call, so later size changes keep the original width,
        // height and label row height (twice the text size).
        if (!isOnce) {
            isOnce = true;
            mWidth = getMeasuredWidth();
            mHeight = getMeasuredHeight();
            mTextContentHeight = mTextSize * 2;
        }
    }

    // 高度以宽度的大小为期望值，再受高度约束
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getSize strips the measured-state bits before the resolved width is reused as the height
        // request.
        int widthSize = resolveSizeAndState(
                getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth(),
                widthMeasureSpec, 1);

        setMeasuredDimension(widthSize, resolveSizeAndState(MeasureSpec.getSize(widthSize),
                heightMeasureSpec, 0));
    }


}

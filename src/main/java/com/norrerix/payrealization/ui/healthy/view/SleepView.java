/*
 * Draws one night's sleep as a strip of equal-width coloured segments, one per integer stage
 * parsed from the first record's space-separated detail string, with an optional row of time
 * labels underneath. setSleepDetailList replaces the parsed stage list and invalidates the view.
 * onDraw reads the table and label heights that onSizeChanged derives from the measured size and
 * the text-show flag. Stage 3 uses the awake colour, 1 and 2 the light-sleep colour, and any other
 * value the deep-sleep colour.
 */
package com.norrerix.payrealization.ui.healthy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.norrerix.payrealization.R;
import com.norrerix.payrealization.data.database.SleepDataDB;
import com.norrerix.payrealization.util.DisplayUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SleepView extends View {

    private static final float TEXT_STROKE = 2;

    private List<Integer> sleepDetailList;
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private int mScreenWidth;
    private int mScreenHeight;

    private int mTableHeight; //睡眠图表的高度
    private int mTextContentHeight; //文字区域的高度

    private int simpleSleepColor; //浅睡区域的颜色
    private int deepSleepColor; //深睡区域的颜色
    private int aliveColor; //醒着的颜色

    private int textSize;
    private int textColor;
    private boolean isTextShow;

    private List<SleepDataDB> mSleepDetailRespList;

    private Context context;

    public SleepView(Context context) {
        super(context);
        // This constructor skips the attributes, so text size, colours and the label flag keep
        // their Java defaults of 0 and false.
        init(context);
    }

    public SleepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SleepView);
        isTextShow = array.getBoolean(R.styleable.SleepView_is_text_show, false);
        textSize = (int) array.getDimension(R.styleable.SleepView_text_size, DisplayUtil.dpToPx(12f));
        textColor = array.getColor(R.styleable.SleepView_text_color, 0xFF000000);
        simpleSleepColor = array.getColor(R.styleable.SleepView_simple_sleep_color, ContextCompat.getColor(context, R.color.sleep_home_blue_deep_back));
        deepSleepColor = array.getColor(R.styleable.SleepView_deep_sleep_color, ContextCompat.getColor(context, R.color.sleep_home_blue_deep_back));
        aliveColor = array.getColor(R.styleable.SleepView_alive_color, ContextCompat.getColor(context, R.color.sleep_home_blue_light_back));
        array.recycle();
        init(context);
        this.context = context;
    }

    private void init(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        sleepDetailList = new ArrayList<Integer>();
    }

    private void addData(int num) {
        sleepDetailList.add(num);
    }

    public void setSleepDetailList( List<SleepDataDB> sleepDetailList) {

        // Only the first record is read, so the list must be non-empty. Empty, null or the literal
        // text "null" give an empty stage list; otherwise every space-separated token must parse
        // as an int.
        String detail = sleepDetailList.get(0).detail;

        List<Integer> sleepDetailItems = new ArrayList<Integer>();
        if(null != detail && !detail.equals("") && !detail.equals("null")) {
            String[] strArray = detail.split(" ");
            for(int i = 0; i < strArray.length; i++) {
                sleepDetailItems.add(Integer.valueOf(strArray[i]));
            }
        }


        this.sleepDetailList = sleepDetailItems;
        this.invalidate();

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(aliveColor);
        // The whole table is first filled with the awake colour, which is all that shows when the
        // stage list is empty.
        canvas.drawRect(0, 0, mWidth, mTableHeight, mPaint);
        int size = sleepDetailList.size();
        // Float division spreads the segments exactly across the width: 96 stages in 480 px gives
        // 5 px each.
        float itemWidth = (float) mWidth / size;
        mPaint.setStyle(Paint.Style.FILL);
        canvas.save();
        for (int i = 0; i < size; i++) {
            if (sleepDetailList.get(i) == 3) {
                mPaint.setColor(aliveColor);
            } else if (sleepDetailList.get(i) == 1 || sleepDetailList.get(i) == 2) {
                mPaint.setColor(simpleSleepColor);
            } else {
                mPaint.setColor(deepSleepColor);
            }
            canvas.drawRect(0, 0, itemWidth, mTableHeight, mPaint);
            canvas.translate(itemWidth, 0);
        }
        canvas.restore();
        // After restore, the origin moves down past the table, so label coordinates are measured
        // from the top of the text row.
        canvas.translate(0, mTableHeight);
        canvas.save();

        if (!isTextShow) {
            return;
        }
        mPaint.setColor(textColor);
        mPaint.setTextSize(textSize);
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        // Baseline centred in the text row: half the row height plus half the font height minus
        // descent.
        int txtY = mTextContentHeight / 2 + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
        // Labels appear only for exactly 96 stages; index 48 is labelled 12 hours after midnight,
        // so each stage spans 15 minutes.
        if (size == 96) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            for (int i = 0; i < size; i++) {
                try {
                    // Parsing "00:00", adding 12 hours and formatting with the same pattern yields
                    // "12:00" in the formatter's own time zone.
                    Date startDate = simpleDateFormat.parse("00:00");
                    if (i == 0) {
                        canvas.drawText("00:00", 0, txtY, mPaint);
                    } else if (i == 48) {
                        String text = simpleDateFormat.format(new Date(startDate.getTime() + 12 * 60 * 60 * 1000));
                        // The midday label is centred on the left edge of segment 48, the middle
                        // of the strip.
                        canvas.drawText(text, 0 - mPaint.measureText(text) / 2, txtY, mPaint);
                    } else if (i == 92) {
                        // From segment 92, four segments reach the right edge, so the end label is
                        // right-aligned to the view's edge.
                        canvas.drawText("23:59", 4 * itemWidth - mPaint.measureText("23:59"), txtY, mPaint);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                canvas.translate(itemWidth, 0);
            }
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        if (isTextShow) {
            // When labels are shown, the label row is 18 dp plus the text size tall; the table
            // takes the rest of the measured height.
            mTextContentHeight = (int) (DisplayUtil.dpToPx(18f) + textSize);
        } else {
            mTextContentHeight = 0;
        }
        mTableHeight = mHeight - mTextContentHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is requested equal to the resolved width, then limited by the height spec.
        int widthSize = resolveSizeAndState(getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth(),
                widthMeasureSpec, 1);
        setMeasuredDimension(widthSize, resolveSizeAndState(MeasureSpec.getSize(widthSize), heightMeasureSpec,
                0));
    }

}

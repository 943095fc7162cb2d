/*
 * Draws a horizontally scrolling playback time axis and keeps the time under its center line in
 * mCurrentTime, which every drawing and touch path reads. setData loads record segments and limits
 * the range to one day, clamp bounds the tick, setCurrentTime and drag updates, setCurrentTime
 * restarts a one-second main-thread tick that advances the time, and dragging stops that tick and
 * reports times to the listener. Auto-forward resumes only on the next setCurrentTime call; a
 * finished drag does not restart it.
 */
package com.elridex.widget.timeAxis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elridex.util.TimeUtil;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jy9191.com.OceanYy.R;

/**
 * 回放时间轴：水平方向按固定比例表示时间，控件中线处的时间为当前时间。
 * <ul>
 * <li>{@link #setData(List)} 设置一天的录像时间段（限定可拖动范围为该天），录像段画成色块；</li>
 * <li>{@link #setCurrentTime(Calendar)} 把指定时间移到中线，并每秒自动前进 1 秒，直到 {@link #stopAutoForward()}；</li>
 * <li>允许拖动时（{@link #enableDraggle(boolean)}），拖动开始、拖动中、松手分别回调中线处的时间。</li>
 * </ul>
 * 时间与位置的换算：x = 宽/2 + (t - 当前时间) / 每像素毫秒数。
 */
public class CsmTimeAxisView extends View {

    public interface OnCsmTimeAxisListener {
        /**
         * 开始拖动
         */
        void onTimeAxisMoveStart();

        /**
         * 拖动中，中线处的时间
         */
        void onTimeAxisMove(long timeMilli);

        /**
         * 松手，中线处的时间
         */
        void onTimeAxisStop(long timeMilli);
    }

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    /* 小刻度间隔 10 分钟，每小时一个大刻度并标注时间 */
    private static final long TICK_INTERVAL = 10 * MINUTE;
    private static final long AUTO_FORWARD_INTERVAL = 1000L;

    /* 比例：1 分钟对应的像素 */
    private final float mPxPerMinute;
    private final float mDensity;
    private final int mTouchSlop;

    /**
     * Starts at the wall-clock time and is not clamped until the first update.
     */
    private long mCurrentTime = System.currentTimeMillis();
    /* 可拖动范围，-1 表示不限 */
    private long mMinTime = -1;
    /**
     * Inclusive bounds; clamp treats any negative value as no limit, and setData sets them to the
     * local start and end of one day.
     */
    private long mMaxTime = -1;
    /* 录像段 [开始, 结束) */
    private final List<long[]> mRecords = new ArrayList<>();

    private boolean mDraggable = false;
    /**
     * Set only after the finger passes the touch slop; while true, setCurrentTime is ignored and
     * touches are still handled even if dragging was disabled.
     */
    private boolean mDragging = false;
    private float mDownX;
    private float mLastX;
    private OnCsmTimeAxisListener mListener;

    /**
     * Main-looper handler, so the tick runs on the UI thread and may change view state and
     * invalidate directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mAutoForward = false;
    private final Runnable mAutoForwardRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run clamps, so at the day's end the time stays at mMaxTime while the tick keeps
            // rescheduling.
            if (!mAutoForward) return;
            mCurrentTime = clamp(mCurrentTime + AUTO_FORWARD_INTERVAL);
            invalidate();
            mHandler.postDelayed(this, AUTO_FORWARD_INTERVAL);
        }
    };

    private final Paint mRecordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat mHourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public CsmTimeAxisView(Context context) {
        this(context, null);
    }

    public CsmTimeAxisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CsmTimeAxisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        // Two dp per minute: at density 3 that is 6 px per minute, or 10 000 ms per pixel.
        mPxPerMinute = 2 * mDensity;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        int blue = ContextCompat.getColor(context, R.color.colorPrimaryBlue);
        mRecordPaint.setColor(blue);
        mRecordPaint.setAlpha(0x80);
        mTickPaint.setColor(ContextCompat.getColor(context, R.color.com_text_color_gray));
        mTickPaint.setStrokeWidth(mDensity);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.com_text_color_gray));
        mTextPaint.setTextSize(10 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setColor(blue);
        mCenterPaint.setStrokeWidth(2 * mDensity);
        mCenterPaint.setTextSize(12 * mDensity);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListener(OnCsmTimeAxisListener listener) {
        mListener = listener;
    }

    /**
     * 是否允许拖动
     */
    public void enableDraggle(boolean enable) {
        mDraggable = enable;
    }

    /**
     * 设置录像段。可拖动范围限定为第一段录像所在的那一天；当前时间不在这天内时移到第一段录像的开始。
     */
    public void setData(List<EZDeviceRecordFile> recordFiles) {
        mRecords.clear();
        if (recordFiles == null || recordFiles.isEmpty()) {
            mMinTime = -1;
            mMaxTime = -1;
        } else {
            for (EZDeviceRecordFile file : recordFiles) {
                if (file.getStartTime() == null || file.getStopTime() == null) continue;
                mRecords.add(new long[]{file.getStartTime().getTimeInMillis(), file.getStopTime().getTimeInMillis()});
            }
            if (!mRecords.isEmpty()) {
                // The range is the local day of the first stored segment in list order, from
                // 00:00:00.000 to 23:59:59.999.
                Date day = new Date(mRecords.get(0)[0]);
                mMinTime = TimeUtil.getDateBeginOrEnd(day, 0).getTime();
                mMaxTime = TimeUtil.getDateBeginOrEnd(day, 1).getTime();
                // Only a current time outside that day is moved, so a position already inside it
                // is kept.
                if (mCurrentTime < mMinTime || mCurrentTime > mMaxTime) {
                    mCurrentTime = mRecords.get(0)[0];
                }
            }
        }
        invalidate();
    }

    /**
     * 把指定时间移到中线并开始自动前进；拖动中忽略
     */
    public void setCurrentTime(Calendar calendar) {
        if (calendar == null || mDragging) return;
        mCurrentTime = clamp(calendar.getTimeInMillis());
        invalidate();
        startAutoForward();
    }

    /**
     * 中线处的时间
     */
    public long getCurrentTime() {
        return mCurrentTime;
    }

    private void startAutoForward() {
        mHandler.removeCallbacks(mAutoForwardRunnable);
        mAutoForward = true;
        mHandler.postDelayed(mAutoForwardRunnable, AUTO_FORWARD_INTERVAL);
    }

    /**
     * 停止自动前进
     */
    public void stopAutoForward() {
        mAutoForward = false;
        mHandler.removeCallbacks(mAutoForwardRunnable);
    }

    /**
     * 每像素对应的毫秒数
     */
    private float getMillisPerPx() {
        return MINUTE / mPxPerMinute;
    }

    /**
     * 横坐标 x 处的时间
     */
    public long getTimeAtX(float x) {
        // Inverse of getXOfTime: at the center x the result is mCurrentTime, and each pixel to the
        // right adds getMillisPerPx milliseconds.
        return mCurrentTime + Math.round((x - getWidth() / 2f) * getMillisPerPx());
    }

    /**
     * 时间 t 所在的横坐标
     */
    public float getXOfTime(long timeMilli) {
        return getWidth() / 2f + (timeMilli - mCurrentTime) / getMillisPerPx();
    }

    private long clamp(long time) {
        // A bound of -1 disables that side; both stay -1 when setData gets null or an empty list.
        if (mMinTime >= 0 && time < mMinTime) return mMinTime;
        if (mMaxTime >= 0 && time > mMaxTime) return mMaxTime;
        return time;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // With wrap_content the height is 60 dp, capped by an at-most spec; the width takes the
        // given size.
        int height = resolveSize((int) (60 * mDensity), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) return;
        float axisTop = h * 0.4f;

        //录像段
        for (long[] record : mRecords) {
            // Segments are clipped to the visible width, and segments entirely off screen fail the
            // right > left test.
            float left = Math.max(getXOfTime(record[0]), 0);
            float right = Math.min(getXOfTime(record[1]), w);
            if (right > left) {
                canvas.drawRect(left, axisTop, right, h, mRecordPaint);
            }
        }

        //刻度：按本地时间对齐到 10 分钟
        long start = getTimeAtX(0);
        long end = getTimeAtX(w);
        TimeZone tz = TimeZone.getDefault();
        long local = start + tz.getOffset(start);
        // Rounds start down to a 10-minute boundary in local clock time; the double modulo keeps
        // the remainder non-negative for times before the epoch. With a local start of 08:07:30
        // the remainder is 7.5 min, so the first tick is 08:00 local, possibly just off the left
        // edge.
        long tick = start - (local % TICK_INTERVAL + TICK_INTERVAL) % TICK_INTERVAL;
        for (; tick <= end; tick += TICK_INTERVAL) {
            float x = getXOfTime(tick);
            long tickLocal = tick + tz.getOffset(tick);
            // Same local-time test for whole hours: those ticks are drawn at 35% of the height and
            // labelled, the others at 18%.
            boolean isHour = (tickLocal % HOUR + HOUR) % HOUR == 0;
            canvas.drawLine(x, h, x, h - (isHour ? h * 0.35f : h * 0.18f), mTickPaint);
            if (isHour) {
                canvas.drawText(mHourFormat.format(new Date(tick)), x, axisTop - 2 * mDensity, mTextPaint);
            }
        }

        //中线及当前时间
        float cx = w / 2f;
        canvas.drawLine(cx, axisTop, cx, h, mCenterPaint);
        // The current time text uses its own size as the baseline, placing it at the top edge.
        canvas.drawText(TimeUtil.getHMS(mCurrentTime), cx, mCenterPaint.getTextSize(), mCenterPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When dragging is disabled touches pass through to the parent; a drag already under way
        // still receives its remaining events.
        if (!mDraggable && !mDragging) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
                    mDragging = true;
                    // Resetting the last x to the point where the slop was crossed stops the slop
                    // distance from jumping the time.
                    mLastX = x;
                    stopAutoForward();
                    if (mListener != null) mListener.onTimeAxisMoveStart();
                }
                if (mDragging) {
                    // 手指右移，时间往回走
                    mCurrentTime = clamp(mCurrentTime - Math.round((x - mLastX) * getMillisPerPx()));
                    mLastX = x;
                    invalidate();
                    if (mListener != null) mListener.onTimeAxisMove(mCurrentTime);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap that never crossed the slop reports nothing; auto-forward stays off after
                // a drag.
                if (mDragging) {
                    mDragging = false;
                    if (mListener != null) mListener.onTimeAxisStop(mCurrentTime);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending tick so the main-thread queue no longer holds this view once
        // detached.
        stopAutoForward();
        super.onDetachedFromWindow();
    }
}

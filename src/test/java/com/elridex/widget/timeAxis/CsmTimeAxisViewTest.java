/*
 * Exercises CsmTimeAxisView in a 1000 by 100 pixel layout holding two one-hour recordings on one
 * day. setUp fixes the scale at two density-scaled pixels per minute and logs move-start and stop
 * callbacks as strings, with stop times in minutes after the day's start. One test checks the
 * mapping between time and x around the centre line and the clamping to the day. The other drives
 * touch events through drag() to check that dragging reports only when enabled.
 */
package com.elridex.widget.timeAxis;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elridex.util.TimeUtil;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The playback time axis: time to position, the day it is held to, dragging. */
@RunWith(RobolectricTestRunner.class)
public class CsmTimeAxisViewTest {
    private static final long MINUTE = 60000L;
    private static final long HOUR = 60 * MINUTE;

    private CsmTimeAxisView mAxis;
    /**
     * Pixels per minute on the axis, 2 dp. It turns minutes into x offsets and drag distances.
     */
    private float mPxPerMinute;
    /**
     * Start of the day the recordings lie on; the listener logs minutes counted from it.
     */
    private long mDay;
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        mAxis = new CsmTimeAxisView(RuntimeEnvironment.getApplication());
        mAxis.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        mAxis.layout(0, 0, 1000, 100);
        mPxPerMinute = 2 * mAxis.getResources().getDisplayMetrics().density;
        // The deprecated Date constructor counts years from 1900 and months from 0, and flag 0
        // takes the beginning of that day.
        mDay = TimeUtil.getCalendarBeginOrEnd(new Date(2024 - 1900, 4, 10), 0).getTimeInMillis();
        // Recordings run from 8h to 9h and from 20h to 21h after the day's start.
        mAxis.setData(Arrays.asList(record(mDay + 8 * HOUR, mDay + 9 * HOUR), record(mDay + 20 * HOUR, mDay + 21 * HOUR)));
        mAxis.setListener(new CsmTimeAxisView.OnCsmTimeAxisListener() {
            @Override
            public void onTimeAxisMoveStart() {
                mEvents.add("start");
            }

            @Override
            public void onTimeAxisMove(long timeMilli) {
            }

            @Override
            public void onTimeAxisStop(long timeMilli) {
                // Logged as whole minutes after mDay, so a stop at 9h30 prints as "stop 570".
                mEvents.add("stop " + (timeMilli - mDay) / MINUTE);
            }
        });
    }

    @Test
    public void theCentreLineShowsTheCurrentTimeAndTimeRunsToTheRight() {
        // a day outside the recordings' moves the axis to the first recording
        assertEquals(mDay + 8 * HOUR, mAxis.getCurrentTime());
        mAxis.setCurrentTime(at(mDay + 10 * HOUR));
        // The centre, x 500 of 1000, shows the current time. A time 30 minutes later sits 30 *
        // mPxPerMinute to the right, and the x one hour's worth left of centre reads one hour
        // earlier.
        assertEquals(500f, mAxis.getXOfTime(mDay + 10 * HOUR), 0.01f);
        assertEquals(500f + 30 * mPxPerMinute, mAxis.getXOfTime(mDay + 10 * HOUR + 30 * MINUTE), 0.01f);
        assertEquals(mDay + 10 * HOUR - 60 * MINUTE, mAxis.getTimeAtX(500f - 60 * mPxPerMinute));
        // held to the recordings' day
        mAxis.setCurrentTime(at(mDay - HOUR));
        // An hour before the day is held to its start, and 30 hours after it is held to the end
        // given by getDateBeginOrEnd with 1.
        assertEquals(mDay, mAxis.getCurrentTime());
        mAxis.setCurrentTime(at(mDay + 30 * HOUR));
        assertEquals(TimeUtil.getDateBeginOrEnd(new Date(mDay), 1).getTime(), mAxis.getCurrentTime());
    }

    @Test
    public void draggingMovesTimeAgainstTheFingerOnlyWhenAllowed() {
        mAxis.setCurrentTime(at(mDay + 10 * HOUR));
        // Dragging is not enabled yet, so no callbacks are logged.
        drag(30 * mPxPerMinute);
        assertEquals("[]", mEvents.toString());

        mAxis.enableDraggle(true);
        drag(30 * mPxPerMinute); // finger to the right: back in time
        drag(-90 * mPxPerMinute);
        // Starting from 10h, which is 600 minutes, 30 minutes to the right gives 570, and 90
        // minutes to the left from there gives 660.
        assertEquals("[start, stop 570, start, stop 660]", mEvents.toString());
    }

    private void drag(float dx) {
        drag(mAxis, dx);
    }

    /** A finger on the centre line passes the touch slop, then moves the axis by dx pixels. */
    public static void drag(CsmTimeAxisView axis, float dx) {
        float x = axis.getWidth() / 2f;
        // The first move goes one pixel past the touch slop in the drag's direction, so the slide
        // starts there and the following move adds exactly dx.
        float from = x + Math.signum(dx) * (ViewConfiguration.get(axis.getContext()).getScaledTouchSlop() + 1);
        long t = SystemClock.uptimeMillis();
        // Every event is at y 10, inside the 100-pixel height.
        axis.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        axis.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, from, 10, 0));
        axis.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, from + dx, 10, 0));
        axis.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, from + dx, 10, 0));
    }

    /**
     * A Calendar in the default time zone, set to the given millis.
     */
    private static Calendar at(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    private static EZDeviceRecordFile record(long start, long stop) {
        EZDeviceRecordFile f = new EZDeviceRecordFile();
        f.setStartTime(at(start));
        f.setStopTime(at(stop));
        return f;
    }
}

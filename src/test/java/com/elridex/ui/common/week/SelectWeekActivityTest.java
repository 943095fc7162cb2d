/*
 * Drives SelectWeekActivity under Robolectric with a preset week, taps its day rows and the header
 * confirm button, and reads back which rows show the tick and what result the activity sets.
 */
package com.elridex.ui.common.week;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elridex.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jy9191.com.OceanYy.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** SelectWeekActivity: the week days given are ticked, taps toggle them, an empty week is refused. */
@RunWith(RobolectricTestRunner.class)
public class SelectWeekActivityTest {

    @Test
    public void ticksTheGivenDaysTogglesThemAndRefusesAnEmptyWeek() {
        // Days are passed as comma-separated numbers counted from 1, so "1,5" ticks the first and
        // fifth rows.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SelectWeekActivity.class).putExtra("KEY_ID", "1,5");
        SelectWeekActivity week = Robolectric.buildActivity(SelectWeekActivity.class, in).setup().get();
        Ui.idle();
        assertEquals("[周一, 周五]", ticked(week).toString());

        // Rows 0 and 4 were the ticked ones, so these taps clear both. Confirming the empty week
        // then shows the toast and leaves the activity open.
        row(week, 0).performClick();
        row(week, 4).performClick();
        Ui.idle();
        Ui.click(week, R.id.iv_com_include_head_right);
        assertEquals("未选择一个星期", Ui.toast());
        assertFalse(week.isFinishing());

        row(week, 6).performClick();
        row(week, 2).performClick();
        Ui.idle();
        // Names are read in row order. The result below lists the day numbers ascending, with row
        // 2 as 3 and row 6 as 7.
        assertEquals("[周三, 周日]", ticked(week).toString());
        Ui.click(week, R.id.iv_com_include_head_right);
        assertEquals(Activity.RESULT_OK, shadowOf(week).getResultCode());
        assertEquals("3,7", shadowOf(week).getResultIntent().getStringExtra("KEY_ID"));
    }

    private static View row(Activity a, int pos) {
        View root = a.getWindow().getDecorView();
        // The window is measured and laid out before each lookup so the RecyclerView has bound the
        // row; findViewHolderForAdapterPosition only finds rows that are laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(pos).itemView;
    }

    private static List<String> ticked(Activity a) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            View r = row(a, i);
            // A row counts as ticked when its hook image is visible, and then its day name is
            // collected.
            if (r.findViewById(R.id.iv_hook).getVisibility() == View.VISIBLE) {
                l.add(((TextView) r.findViewById(R.id.tv_week_name)).getText().toString());
            }
        }
        return l;
    }
}

/*
 * Logs in, opens feedback from tab 3 of the home pager, and checks what the feedback screen
 * refuses and what reaches the info server. Each submission is read back from
 * InfoServer.feedback(). The asserted type codes are 1 for advice, 0 for problem and 2 for other,
 * and content is stored with its outer spaces trimmed.
 */
package com.elridex.jobs;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.elridex.AppTest;
import com.elridex.Ui;
import com.elridex.ui.common.feedback.FeedbackActivity;
import com.elridex.ui.home.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import jy9191.com.OceanYy.R;
import standin.server.InfoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 16: feedback sent from the "me" tab. */
public class FeedbackJobTest extends AppTest {

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        // Whitespace-only content is refused with a toast even when a type has been chosen.
        FeedbackActivity fb = open();
        Ui.click(fb, R.id.tv_type_advice);
        Ui.type(fb, R.id.et_content, "   ");
        Ui.click(fb, R.id.bt_aty_bottom_ok);
        assertEquals("反馈内容不能为空", Ui.toast());

        Ui.type(fb, R.id.et_content, "希望支持更多门锁");
        Ui.click(fb, R.id.bt_aty_bottom_ok);
        Ui.waitFor(() -> "提交成功".equals(Ui.toast()));
        Ui.click(fb, R.id.tv_type_problem);
        Ui.type(fb, R.id.et_content, "门铃偶尔没有声音");
        Ui.click(fb, R.id.bt_aty_bottom_ok);
        // Both submissions reach the server in order, each with its selected type and this user's
        // phone.
        Ui.waitFor(() -> InfoServer.feedback().size() == 2);
        List<JsonObject> got = InfoServer.feedback();
        assertEquals(1, got.get(0).get("type").getAsInt());
        assertEquals("希望支持更多门锁", got.get(0).get("content").getAsString());
        assertEquals(0, got.get(1).get("type").getAsInt());
        assertEquals("门铃偶尔没有声音", got.get(1).get("content").getAsString());
        assertEquals(PHONE, got.get(1).get("phone").getAsString());
    }

    @Test
    public void feedbackNeedsATypeAndAtMostAHundredCharacters() {
        FeedbackActivity fb = open();
        Ui.type(fb, R.id.et_content, "门锁");
        Ui.click(fb, R.id.bt_aty_bottom_ok);
        assertEquals("未选择反馈类型", Ui.toast());

        Ui.click(fb, R.id.tv_type_other);
        // 101 copies of one character, one over the limit; the surrounding spaces are added to
        // show they are not counted.
        char[] c = new char[101];
        Arrays.fill(c, '好');
        Ui.type(fb, R.id.et_content, "  " + new String(c) + "  ");
        Ui.click(fb, R.id.bt_aty_bottom_ok);
        // Over the limit the label turns to 超过100字 and nothing is sent, as the later count of one
        // shows.
        assertEquals("超过100字", text(fb, R.id.tv_limit));

        Ui.type(fb, R.id.et_content, "  " + new String(c, 0, 100) + "  "); // spaces around are not counted
        Ui.click(fb, R.id.bt_aty_bottom_ok);
        Ui.waitFor(() -> InfoServer.feedback().size() == 1);
        assertEquals(new String(c, 0, 100), InfoServer.feedback().get(0).get("content").getAsString());
        assertEquals(2, InfoServer.feedback().get(0).get("type").getAsInt());
        Ui.waitFor(() -> text(fb, R.id.et_content).isEmpty()); // sent: the text goes, the type stays
        assertEquals("不超过100字", text(fb, R.id.tv_limit));
        assertTrue(fb.findViewById(R.id.tv_type_other).isSelected());
    }

    /** Logs in and opens feedback from the "me" tab. */
    private static FeedbackActivity open() {
        seedHome();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(3);
        Ui.idle();
        Ui.click(home, R.id.rlayout_feedback);
        return Ui.next(home);
    }

    /**
     * Reads a TextView's text; the Ui text helper is not statically imported in this class.
     */
    private static String text(FeedbackActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

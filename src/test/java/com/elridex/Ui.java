package com.elridex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Test helpers: drive the app as a user would (grant, wait, follow intents, read the screen). */
public final class Ui {
    private Ui() {
    }

    /** Answers the last permission request of the activity as a user tapping Allow. */
    public static void grantAll(Activity activity) {
        ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
        // With no pending request there is nothing to answer.
        if (req == null) return;
        // Grants at the application level too, so later permission checks pass, not just this
        // callback.
        shadowOf(activity.getApplication()).grantPermissions(req.requestedPermissions);
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        // Runs whatever the result callback posted.
        idle();
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock) until the condition holds, for up to 30 s of real time. */
    public static void waitFor(Callable<Boolean> condition) {
        // The deadline is in real time. Each round moves the looper clock 50 ms and sleeps 20 ms,
        // so work on other threads can finish.
        long deadline = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
                shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the activity to start another one, then starts it as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        final Intent[] intent = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity removes the intent it returns, so a skipped intent without a
            // component is not seen again.
            intent[0] = shadowOf(from).getNextStartedActivity();
            // the permission dialog's intent names no component: the system shows it
            return intent[0] != null && intent[0].getComponent() != null;
        });
        return start(intent[0]);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The class comes from the intent's component. next() only passes intents that name
            // one.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // Built with the intent, so the page reads its extras as if the system had started it.
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        // Fails with the id's resource name rather than its number.
        if (v == null) throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        v.performClick();
        idle();
    }

    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view of the dialog fragment shown under the tag, after the second a user takes to read it. */
    public static View dialog(Activity activity, String tag) {
        // First advances the looper clock 1 s, so delayed shows can run.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.support.v4.app.Fragment[] f = new android.support.v4.app.Fragment[1];
        waitFor(() -> (f[0] = ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(tag)) != null && f[0].getView() != null);
        return f[0].getView();
    }

    /** The item view at the adapter position, laid out on a phone screen if it is not yet. */
    public static View item(android.support.v7.widget.RecyclerView rv, int pos) {
        android.support.v7.widget.RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        if (h == null) {
            // An exact 1080 x 1920 px layout binds holders only for positions that fit. Any other
            // position still gives null and fails at h.itemView.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            h = rv.findViewHolderForAdapterPosition(pos);
        }
        return h.itemView;
    }

    /** The visible texts of the activity's window, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Invisible and gone views are skipped with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Blank texts are dropped, and the rest are trimmed.
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}

/*
 * Drives the camera screens end to end. Each test first registers cameras with the SDK's cloud and
 * binds them to the account through loginAndAdd, then opens the cameras tab. From there it taps
 * through list rows, the settings, live view, playback or the add flow, and checks both the shown
 * texts and the cloud's device list. The row helpers measure and lay out the window at 1080×1920
 * before reading RecyclerView children, because the rows exist as children only after a layout
 * pass. A step that starts a page is followed by Ui.next to get that activity, and by Ui.idle or
 * Ui.waitFor so that queued work and replies land before the next assertion.
 */
package com.elridex.jobs;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elridex.AppTest;
import com.elridex.Ui;
import com.elridex.data.remote.CameraApi;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.video.PlayBackActivity;
import com.elridex.ui.video.list.VideoListFragment;
import com.elridex.util.FileUtil;
import com.elridex.util.TimeUtil;
import com.elridex.widget.timeAxis.CsmTimeAxisLayout;
import com.elridex.widget.timeAxis.CsmTimeAxisView;
import com.elridex.widget.timeAxis.CsmTimeAxisViewTest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mylhyl.zxing.scanner.ScannerView;
import com.mylhyl.zxing.scanner.decode.QRDecode;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import jy9191.com.OceanYy.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.elridex.Ui.text;
import static com.elridex.Ui.dialog;

/** Jobs 17-20: the cameras of the account, live view, playback, adding a camera. */
public class CameraJobTest extends AppTest {
    /**
     * Times here are in milliseconds, so HOUR is 3,600,000.
     */
    private static final long MINUTE = 60000L;
    private static final long HOUR = 60 * MINUTE;

    @Test
    public void cameraListSettingsRenameChannelsAndDelete() throws Exception {
        // The arguments are triples of serial, name and channel count. CAM000002 has 4 channels,
        // so it is listed as one recorder row holding four channel names.
        HomeActivity home = loginAndAdd("CAM000001", "门口", 1, "CAM000002", "录像机", 4, "CAM000003", "仓库", 1);
        // This is set after binding, so 仓库 is listed with the offline label and tapping it gives
        // only a toast.
        EZOpenSDK.setCloudDeviceOnline("CAM000003", false);
        camerasTab(home);
        // The texts come from a depth-first walk of visible TextViews. A single camera therefore
        // gives its name and then its state, and the recorder gives its name and then its
        // channels.
        assertEquals("[门口, 在线, 仓库, 离线, 录像机, 录像机 1, 录像机 2, 录像机 3, 录像机 4]", listTexts(home).toString());
        // Positions are RecyclerView children, and the recorder's channels sit inside a single
        // row. Row 1 is therefore 仓库, the offline camera.
        rowClick(home, 1, R.id.iv_item_video_list_bg);
        assertEquals("该摄像头离线了...", Ui.toast());

        // the camera's settings: storage state, rename (an empty name is refused)
        rowClick(home, 0, R.id.iv_item_video_list_setting);
        // This is the settings page of row 0 (门口). It stays open behind the recorder pages and is
        // used again for the delete.
        Activity setting = Ui.next(home);
        Ui.waitFor(() -> text(setting, R.id.tv_camera_setting_storage_state).equals("SD卡（正常）"));
        Ui.click(setting, R.id.llayout_camera_setting_name);
        // The second dialogType looks the dialog up again by the same tag, so it relies on the
        // refused empty name leaving the dialog open.
        dialogType(setting, "EditNameDialogFragment", "");
        assertEquals("摄像头名称不能为空", Ui.toast());
        dialogType(setting, "EditNameDialogFragment", "前门");
        Ui.waitFor(() -> text(setting, R.id.tv_camera_setting_name).equals("前门"));
        // The new name must reach the cloud's record of the first device, not just the page.
        assertEquals("前门", cloud().get(0).getDeviceName());

        // the recorder's channels, one renamed
        rowClick(home, 2, R.id.tv_view_nvr_monitor_name);
        // Tapping the recorder's name opens the recorder's own settings page instead of playing
        // video.
        Activity nvr = Ui.next(home);
        Ui.click(nvr, R.id.llayout_camera_setting_nvr_channels);
        Activity channels = Ui.next(nvr);
        assertEquals("[录像机 1, 录像机 2, 录像机 3, 录像机 4]", rowTexts(channels, R.id.tv_item_channel_setting_name).toString());
        // Index 1 is the second channel, so 录像机 2 becomes 车库 in the home list asserted later.
        rows(channels).get(1).performClick();
        Ui.idle();
        dialogType(channels, "EditNameDialogFragment", "车库");
        Ui.waitFor(() -> rowTexts(channels, R.id.tv_item_channel_setting_name).get(1).equals("车库"));

        // delete the camera: the settings close, the list keeps the others
        Ui.click(setting, R.id.bt_camera_setting_delete);
        dialogClick(setting, "ConfirmDialogFragment", R.id.com_bt_dialog_ok);
        Ui.waitFor(setting::isFinishing);
        assertEquals(2, cloud().size());
        // Pause, stop, restart, start and resume are replayed by hand, so the home page goes
        // through the lifecycle it would pass on return. The expected list then lacks 门口 and shows
        // the renamed channel.
        resume(home);
        assertEquals("[仓库, 离线, 录像机, 录像机 1, 车库, 录像机 3, 录像机 4]", listTexts(home).toString());
    }

    @Test
    public void liveViewPlaysSwitchesQualityCapturesAndAsksTheVerifyCode() throws Exception {
        // loginAndAdd gives these cameras the verify codes CODE11 and CODE12. Only CAM000012 is
        // then marked as encrypted, under its own code.
        HomeActivity home = loginAndAdd("CAM000011", "门口", 1, "CAM000012", "后院", 1);
        EZOpenSDK.getInstance().setDeviceEncryptStatus("CAM000012", "CODE12", true);
        camerasTab(home);

        rowClick(home, 0, R.id.iv_item_video_list_bg);
        Activity play = Ui.next(home);
        // The flow label turning visible is taken as the sign that the video is playing.
        Ui.waitFor(() -> play.findViewById(R.id.tv_real_play_flow).getVisibility() == View.VISIBLE);
        // 均衡 is the quality shown before any choice.
        assertEquals("均衡", text(play, R.id.tv_real_play_quality));
        Ui.click(play, R.id.tv_real_play_quality);
        Ui.click(play, R.id.tv_real_play_quality_high);
        Ui.waitFor(() -> text(play, R.id.tv_real_play_quality).equals("高清"));
        // The chosen quality is written to the first channel of the camera in the cloud.
        assertEquals("VIDEO_LEVEL_HD", cloud().get(0).getCameraInfoList().get(0).getVideoLevel().name());
        // leaving keeps the last frame as the camera's cover
        play.onBackPressed();
        // The cover file is named by the camera's serial.
        File cover = new File(FileUtil.getMonitorCoverFilePath("CAM000011"));
        Ui.waitFor(cover::exists);
        // The result handed back to home carries the serial under KEY_ID.
        assertEquals("CAM000011", shadowOf(play).getResultIntent().getStringExtra("KEY_ID"));

        // an encrypted camera asks its verify code; a wrong one is asked again
        rowClick(home, 1, R.id.iv_item_video_list_bg);
        Activity enc = Ui.next(home);
        // Both codes go through the dialog under the same tag. The second call relies on the wrong
        // code making the page ask again.
        dialogType(enc, "EditNameDialogFragment", "WRONG1");
        dialogType(enc, "EditNameDialogFragment", "CODE12");
        Ui.waitFor(() -> enc.findViewById(R.id.tv_real_play_flow).getVisibility() == View.VISIBLE);
        Ui.waitFor(() -> cloud().get(1).getIsEncrypt() == 0); // playing with the code turns encryption off
    }

    @Test
    public void playbackListsTheDaysRecordsAndPlaysThePickedOne() throws Exception {
        // two recordings of 20 minutes on the camera's card today, an hour apart
        long day = TimeUtil.getCalendarBeginOrEnd(new Date(), 0).getTimeInMillis();
        HomeActivity home = loginAndAdd("CAM000021", "门口", 1, "CAM000022", "后院", 1);
        // Channel 1 gets recordings from 01:00 to 01:20 and from 02:00 to 02:20, counted from the
        // day's start.
        EZOpenSDK.addRecording("CAM000021", 1, day + HOUR, day + HOUR + 20 * MINUTE);
        EZOpenSDK.addRecording("CAM000021", 1, day + 2 * HOUR, day + 2 * HOUR + 20 * MINUTE);
        camerasTab(home);

        rowClick(home, 0, R.id.iv_item_video_list_playback);
        Activity play = Ui.next(home);
        CsmTimeAxisView axis = ((CsmTimeAxisLayout) play.findViewById(R.id.csmTimeAxisLayout)).getTimeAxisView();
        // the day's recordings are laid on the time axis, which stands at the first one
        Ui.waitFor(() -> axis.isShown() && play.findViewById(R.id.tv_real_play_flow).getVisibility() == View.VISIBLE);
        // Playback opens on the first recording, so the axis time lies within [day + 1h, day +
        // 1h20m).
        assertTrue(axis.getCurrentTime() >= day + HOUR && axis.getCurrentTime() < day + HOUR + 20 * MINUTE);
        Ui.click(play, R.id.iv_play_back_date_next); // no records of days to come
        // Today is the latest day that can be picked, so moving to the next day is refused with a
        // toast.
        assertEquals("不能选择今天以后的日期", Ui.toast());
        // pick ten minutes into the second one: playback plays it from there
        drag(play, axis, day + 2 * HOUR + 10 * MINUTE);
        Ui.waitFor(() -> text(play, R.id.tv_com_head_title2_sub).startsWith("回放时间："));
        assertTrue(Ui.texts(play).contains("录像回放"));
        // substring(5) drops the five-character prefix 回放时间：. The rest must lie strictly between
        // the times 9 and 11 minutes into the second recording, which leaves a minute of slack on
        // each side of the drag.
        String shown = text(play, R.id.tv_com_head_title2_sub).substring(5);
        assertTrue(shown, shown.compareTo(TimeUtil.getHMS(day + 2 * HOUR + 9 * MINUTE)) > 0
                && shown.compareTo(TimeUtil.getHMS(day + 2 * HOUR + 11 * MINUTE)) < 0);

        // opened with a start time (as an alarm gives): the axis stands in the recording of that time
        PlayBackActivity.actionStart(home, cloud().get(0), null, day + 2 * HOUR + 5 * MINUTE);
        Activity at = Ui.next(home);
        CsmTimeAxisView atAxis = ((CsmTimeAxisLayout) at.findViewById(R.id.csmTimeAxisLayout)).getTimeAxisView();
        Ui.waitFor(() -> atAxis.isShown() && at.findViewById(R.id.tv_real_play_flow).getVisibility() == View.VISIBLE);
        assertTrue(atAxis.getCurrentTime() >= day + 2 * HOUR && atAxis.getCurrentTime() < day + 2 * HOUR + 20 * MINUTE);
    }

    @Test
    public void addCameraByScanningItsCode() throws Exception {
        // This camera is in the cloud under the name 客厅 but is not yet bound. The account starts
        // with no cameras, so camerasTab skips waiting for rows.
        EZOpenSDK.registerCloudDevice("CAM000031", "CODE31", "客厅");
        HomeActivity home = loginWithCameras();
        // The header's right button opens the scanner once the permissions are granted.
        Ui.click(home, R.id.iv_com_include_head_right);
        Ui.grantAll(home);
        Activity scanner = Ui.next(home);
        // the camera sees the code printed on the device
        File qr = qrImage("http://qr.camera.example\rCAM000031\rCODE31\rCS-C1");
        ScannerView view = scanner.findViewById(R.id.scannerView);
        // The PNG is decoded and its raw text is handed to the scanner view, as if the camera had
        // read it.
        QRDecode.decodeQR(qr.getPath(), (raw, parsed, bitmap) -> view.onScanResult(raw, bitmap));
        Activity query = Ui.next(scanner);
        Ui.waitFor(() -> text(query, R.id.tv_query_camera_device_state).equals("设备在线，尚未添加"));
        assertEquals("CS-C1(CAM000031)", text(query, R.id.tv_query_camera_device_info));
        Ui.click(query, R.id.bt_query_camera);
        Ui.waitFor(() -> query.findViewById(R.id.llayout_third_step_add_complete).getVisibility() == View.VISIBLE);
        Ui.click(query, R.id.bt_third_step_add_complete);
        // Finishing the add opens a home page, whose tab must list the new camera as online.
        HomeActivity home2 = camerasTab(Ui.next(query));
        assertEquals("[客厅, 在线]", listTexts(home2).toString());
    }

    @Test
    public void addCameraBySerialThroughWifiSetup() throws Exception {
        // The camera is registered as offline, so its query reports no network and the add goes
        // through the Wi-Fi setup.
        EZOpenSDK.registerCloudDevice("CAM000041", "CODE41", "车库");
        EZOpenSDK.setCloudDeviceOnline("CAM000041", false);
        HomeActivity home = loginWithCameras("CAM000042", "门口", 1);
        // A shadowed Wi-Fi connection with this SSID is what the Wi-Fi step later shows as the
        // network name.
        WifiInfo info = ShadowWifiInfo.newInstance(); // the phone is on Wi-Fi
        shadowOf(info).setSSID("home-wifi");
        shadowOf((WifiManager) home.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        Ui.click(home, R.id.iv_com_include_head_right);
        Ui.grantAll(home);
        Activity scanner = Ui.next(home);
        // On the scanner, the header's right button opens manual serial entry.
        Ui.click(scanner, R.id.iv_com_include_head_right);
        Activity input = Ui.next(scanner);
        // This serial has 8 characters, where every serial bound in these tests has 9, and it is
        // refused as invalid.
        Ui.type(input, R.id.et_input_serial, "CAM00004");
        Ui.click(input, R.id.bt_input_serial_next);
        assertEquals("设备序列号无效", Ui.toast());
        // the camera already in the account cannot be added again
        Ui.type(input, R.id.et_input_serial, "CAM000042");
        Ui.click(input, R.id.bt_input_serial_next);
        // CODE42 is the code loginAndAdd gave CAM000042. The query page then reports it as already
        // added and hides the add button.
        dialogType(input, "EditNameDialogFragment", "CODE42");
        Activity added = Ui.next(input);
        Ui.waitFor(() -> text(added, R.id.tv_query_camera_device_state).equals("设备已被添加"));
        assertEquals(View.GONE, added.findViewById(R.id.bt_query_camera).getVisibility());
        // Finishing the query page returns to the serial input so that it can be typed into again.
        added.finish();
        Ui.type(input, R.id.et_input_serial, "CAM000041");
        Ui.click(input, R.id.bt_input_serial_next);
        // A wrong code still lets the query run. The real code is asked for later, while binding.
        dialogType(input, "EditNameDialogFragment", "WRONG1");
        Activity query = Ui.next(input);
        Ui.waitFor(() -> text(query, R.id.tv_query_camera_device_state).equals("设备未连接网络"));
        Ui.click(query, R.id.bt_query_camera);
        Activity ready = Ui.next(query);
        Ui.click(ready, R.id.bt_first_step_ready_reset);
        Activity reset = Ui.next(ready);
        Ui.click(reset, R.id.bt_reset_camera_tip_ok);
        Activity wifi = Ui.next(reset);
        // The SSID comes from the shadowed connection info set above.
        assertEquals("home-wifi", text(wifi, R.id.tv_second_step_connect_wifi_name));
        Ui.click(wifi, R.id.bt_second_step_connect_wifi_next);
        assertEquals("Wi-Fi 密码不能为空", Ui.toast());
        Ui.type(wifi, R.id.et_second_step_connect_wifi_pwd, "wifipass");
        Ui.click(wifi, R.id.bt_second_step_connect_wifi_next);
        Activity add = Ui.next(wifi);
        // the verify code typed first was wrong: asked again while binding
        dialogType(add, "EditNameDialogFragment", "CODE41");
        Ui.waitFor(() -> add.findViewById(R.id.llayout_third_step_add_complete).getVisibility() == View.VISIBLE);
        Ui.click(add, R.id.bt_third_step_add_complete);
        HomeActivity home2 = camerasTab(Ui.next(add));
        // 车库 is expected online here, although it was registered offline at the start.
        assertEquals("[门口, 在线, 车库, 在线]", listTexts(home2).toString());
    }

    // ---------------------------------------------------------------- helpers

    /** The account with the cameras (serial, name, channels, ...) added, logged in, on the cameras tab. */
    private static HomeActivity loginWithCameras(Object... cameras) throws Exception {
        // Given no arguments, this logs in to an account without cameras.
        return camerasTab(loginAndAdd(cameras));
    }

    /** Logs in to an account that has the cameras (serial, name, channels, ...); verify code "CODE" + last 2 digits. */
    private static HomeActivity loginAndAdd(Object... cameras) {
        // The login happens before the cameras are bound. The home list only shows them once
        // camerasTab reloads and waits.
        seedHome();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        // The arguments must come in whole triples of String, String, Integer. A shorter tail
        // overruns the array, and other types fail the casts.
        for (int i = 0; i < cameras.length; i += 3) {
            String serial = (String) cameras[i];
            // The verify code is CODE plus the serial from index 7, so CAM000031 gets CODE31. The
            // serial therefore needs at least 7 characters.
            EZOpenSDK.registerCloudDevice(serial, "CODE" + serial.substring(7), (String) cameras[i + 1], (Integer) cameras[i + 2]);
            // Each camera is also bound through the app's own API, whose reply data must be 200.
            assertEquals(200, (int) CameraApi.getInstance().create(serial, "CODE" + serial.substring(7)).blockingFirst().getData());
        }
        return home;
    }

    /** Opens the cameras tab and waits for the account's cameras in its list. */
    private static HomeActivity camerasTab(HomeActivity home) throws Exception {
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(2);
        Ui.idle();
        // The wait compares rows with the number of cloud devices, since a recorder's channels
        // share its row. An empty account skips the wait, because its list never gets rows.
        int n = cloud().size();
        if (n > 0) Ui.waitFor(() -> rows(cameraList(home)).size() == n);
        return home;
    }

    /** The account's cameras as the cloud has them. */
    private static List<EZDeviceInfo> cloud() throws Exception {
        // The SDK instance's device list for the arguments 0 and 20. Each test here keeps well
        // under 20 cameras.
        return EZOpenSDK.getInstance().getDeviceList(0, 20);
    }

    /** The activity comes back to the front, as when the page it opened closes. */
    private static void resume(Activity a) {
        // These are the lifecycle calls Android makes when a stopped activity comes back to the
        // front, in the same order.
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(a);
        in.callActivityOnStop(a);
        in.callActivityOnRestart(a);
        in.callActivityOnStart(a);
        in.callActivityOnResume(a);
        Ui.idle();
    }

    /**
     * The camera list is the view of the attached VideoListFragment. If none is attached, the test
     * fails with an AssertionError.
     */
    private static View cameraList(FragmentActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoListFragment) return f.getView();
        }
        throw new AssertionError("no camera list");
    }

    private static List<String> listTexts(FragmentActivity home) {
        // The wait keeps the list from being read while it is still empty during loading.
        Ui.waitFor(() -> rows(cameraList(home)).size() > 0);
        List<String> out = new ArrayList<>();
        collect(cameraList(home).findViewById(R.id.recyclerView), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible view contributes nothing, and neither do its children. TextViews with empty
        // text are skipped as well.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    private static List<View> rows(View root) {
        RecyclerView rv = root.findViewById(R.id.recyclerView);
        // The whole window is laid out first, so the RecyclerView has created and placed its rows
        // before its children are read.
        layout(root.getRootView());
        List<View> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) l.add(rv.getChildAt(i));
        return l;
    }

    private static List<View> rows(Activity a) {
        return rows(a.getWindow().getDecorView());
    }

    private static List<String> rowTexts(Activity a, int id) {
        List<String> l = new ArrayList<>();
        // Every row must hold a TextView with this id. Otherwise the cast or the call fails.
        for (View row : rows(a)) l.add(((TextView) row.findViewById(id)).getText().toString());
        return l;
    }

    private static void rowClick(FragmentActivity home, int pos, int id) {
        // pos indexes laid-out children, not adapter positions. Only rows placed within the
        // 1920-pixel height can be reached.
        rows(cameraList(home)).get(pos).findViewById(id).performClick();
        Ui.idle();
    }

    private static void layout(View root) {
        // Exact specs give the window a fixed size of 1080×1920 pixels, whatever the test device
        // reports.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Types into the edit dialog and taps OK. */
    private static void dialogType(Activity a, String tag, String text) {
        ((TextView) dialog(a, tag).findViewById(R.id.et_content)).setText(text);
        dialogClick(a, tag, R.id.com_bt_dialog_ok);
    }

    private static void dialogClick(Activity a, String tag, int id) {
        dialog(a, tag).findViewById(id).performClick();
        Ui.idle();
    }

    /** Drags the time axis with a finger until the time brings timeMilli under its centre line. */
    private static void drag(Activity a, CsmTimeAxisView v, long timeMilli) {
        layout(a.getWindow().getDecorView());
        // The offset is the centre x minus the time's x. For example, with a width of 1080 and the
        // time at x = 800, the drag is −260, which moves the content left until the time sits
        // under the centre line.
        CsmTimeAxisViewTest.drag(v, v.getWidth() / 2f - v.getXOfTime(timeMilli));
        Ui.idle();
    }

    /** A PNG of the QR code of text. */
    private static File qrImage(String text) throws Exception {
        // In the 300×300 matrix, set modules are painted black and the rest white. The image is
        // then written to a temporary PNG file.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
        }
        File f = File.createTempFile("qrcode", ".png");
        ImageIO.write(img, "png", f);
        return f;
    }
}

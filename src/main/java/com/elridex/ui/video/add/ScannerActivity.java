/*
 * Scans a device QR code with the camera and turns the decoded text into a serial, a verification
 * code and a device type, which it hands to QueryCameraActivity before closing itself. The
 * overridden hooks getContentLayout, initUI, init and initData supply the layout and setup to the
 * base class. init configures the scanner view and registers a one-shot layout listener that sizes
 * the scan frame once the view has a measured height. Live scan results arrive in
 * OnScannerCompletion and go on to scanSuccess. Photos taken through the take-photo callbacks are
 * decoded by QRDecode, and the header's right button opens manual serial entry instead.
 */
package com.elridex.ui.video.add;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.jph.takephoto.model.TResult;
import com.elridex.tool.VideoTool;
import com.elridex.ui.common.scanner.BaseScannerActivity;
import com.elridex.util.Log;
import com.elridex.util.ScreenUtils;
import com.elridex.util.SizeUtils;
import com.mylhyl.zxing.scanner.ScannerView;
import com.mylhyl.zxing.scanner.decode.QRDecode;

import jy9191.com.OceanYy.R;

public class ScannerActivity extends BaseScannerActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Frame top margin in dp. onGlobalLayout subtracts it twice from the view height, so the
     * bottom margin equals the top one.
     */
    private final int LASER_MARGIN_TOP_DP = 55;
    public static final String KEY_SCAN_RESULT = "KEY_SCAN_RESULT";
    @BindView(R.id.scannerView)
    ScannerView mScannerView;
    @BindView(R.id.iv_scanner_flashlight)
    ImageView mIvFlashlight;

    public static void actionStartForResult(FragmentActivity activity, int requestCode) {
        Intent intent = new Intent(activity, ScannerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_scanner;
    }

    @Override
    protected void initUI() {
        // Registers this activity so that decoded codes reach OnScannerCompletion.
        mScannerView.setOnScannerCompletionListener(this);
        mTvTitle.setText(getString(R.string.monitor_scanner_scan_device_qr));
        mIvHeadRight.setVisibility(View.VISIBLE);

    }

    @Override
    protected void init() {
        mScannerView.setDrawText(getString(R.string.scan_aim_tip), true, 10);
        mScannerView.setDrawTextColor(Color.WHITE);
        mScannerView.setLaserFrameTopMargin(LASER_MARGIN_TOP_DP);//扫描框与屏幕上方距离
        mScannerView.setMediaResId(R.raw.scan_complete);//扫描成功后播放铃声
        mScannerView.setScanMode("QR_CODE");//扫描类型
        mScannerView.isShowResThumbnail(false);//显示缩略图
        mScannerView.setLaserLineResId(R.drawable.wx_scan_line);//线图
        mScannerView.setLaserColor(Color.RED);
        // The frame height depends on the view's measured height, which is not known yet here, so
        // sizing is deferred to onGlobalLayout.
        mScannerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        // The scanner view is resumed and paused together with the activity, so the camera runs
        // only while the screen is in the foreground.
        mScannerView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mScannerView.onPause();
        super.onPause();
    }

    @Override
    public void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        super.OnScannerCompletion(rawResult, parsedResult, barcode);
        Log.e(TAG, "OnScannerCompletion: rawResult" + rawResult);
        if (rawResult == null) {
            showToast(getString(R.string.monitor_invalid_scan_result_null));//"扫描结果为空"
        } else {
            String text = rawResult.getText();
            scanSuccess(text);
            Log.e(TAG, "OnScannerCompletion result: text=" + text);
        }
    }

    /**
     * Expects fields separated by carriage returns. Index 2 is the verification code and index 3
     * the device type, while the serial is extracted separately by VideoTool.getSerial. For
     * example, "A\rB\rC\rD" gives verifyCode "C" and devType "D". Text with fewer than three
     * fields leaves verifyCode null and only shows a toast. A missing fourth field leaves devType
     * null, and the flow still proceeds.
     */
    private void scanSuccess(String rawResult) {
        if (rawResult == null) {
            showToast(getString(R.string.monitor_invalid_scan_result_null));//"扫描结果为空"
        } else {
            String serial = VideoTool.getSerial(rawResult);
            if (serial == null) {
                showToast(getString(R.string.monitor_invalid_serial));//二维码解析出的数据不完整
            } else {
                String verifyCode = null;
                String devType = null;
                if (rawResult != null) {
                    final String[] resultArr = rawResult.split("\\r");
                    for (int i = 0; i < resultArr.length; i++) {
                        Log.d(TAG, "clickNext: arr,i=" + i + ",value=" + resultArr[i]);
                        switch (i) {
                            case 2:
                                verifyCode = resultArr[i];
                                break;
                            case 3:
                                devType = resultArr[i];
                                break;
                        }
                    }
                }
                if (verifyCode == null) {
                    showToast("设备验证码为空");
                } else {
                    QueryCameraActivity.actionStart(this, serial, verifyCode, devType);
                    // Closing the scanner means pressing back from the query screen skips it.
                    finish();
                }


            }
        }
    }

    /**
     * Opens manual serial entry without finishing, so back returns to the live scanner.
     */
    @Override
    protected void clickHeadRight() {
        super.clickHeadRight();
        startActivity(new Intent(this, InputSerialActivity.class));
    }

    @OnClick(R.id.iv_scanner_flashlight)
    void clickFlashlight() {
        // The icon's selected state mirrors the torch state, and each tap flips both together.
        if (mIvFlashlight.isSelected()) {
            mIvFlashlight.setSelected(false);
            mScannerView.toggleLight(false);
        } else {
            mIvFlashlight.setSelected(true);
            mScannerView.toggleLight(true);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.e(TAG, "takeSuccess: 获得照片成功：" + result.getImage().getOriginalPath());
        // Decodes the photo file at its original path, passing this activity to QRDecode.
        QRDecode.decodeQR(result.getImage().getOriginalPath(), this);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.e(TAG, "takeFail: 获得照片失败：" + msg);
    }

    @Override
    public void takeCancel() {
        Log.e(TAG, "takeCancel: 取消获得照片");
    }

    @Override
    public void onGlobalLayout() {
        mScannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        float widthPx = (float) (ScreenUtils.getScreenWidth(this) * 0.8);
        int heightPx = mScannerView.getHeight() - SizeUtils.dp2px(this, LASER_MARGIN_TOP_DP) * 2;
        int width = SizeUtils.px2dp(this, widthPx);
        int height = SizeUtils.px2dp(this, heightPx);
        mScannerView.setLaserFrameSize(width, height);
    }
}

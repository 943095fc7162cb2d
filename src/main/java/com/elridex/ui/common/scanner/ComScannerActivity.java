/*
 * A QR-code scanning screen that returns the decoded text to its caller. A caller starts it with
 * actionStartForResult; initUI registers the activity as the scanner's completion listener, and
 * init sets up the scanner's look and mode. Results arrive through OnScannerCompletion either from
 * the live camera or from a gallery photo, which takeSuccess decodes with QRDecode using this same
 * listener, and each completion sets a result and finishes the activity.
 */
package com.elridex.ui.common.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.jph.takephoto.model.TResult;
import com.elridex.MyApp;
import com.elridex.util.Log;
import com.mylhyl.zxing.scanner.ScannerView;
import com.mylhyl.zxing.scanner.decode.QRDecode;

import jy9191.com.OceanYy.R;

public class ComScannerActivity extends BaseScannerActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Intent extra key under which the scanned text is returned with RESULT_OK.
     */
    public static final String KEY_SCAN_RESULT = "KEY_SCAN_RESULT";
    private final int LASER_MARGIN_TOP_DP = 55;

    @BindView(R.id.scannerView) ScannerView mScannerView;
    @BindView(R.id.iv_scanner_flashlight)
    ImageView mIvFlashlight;
    @BindView(R.id.bt_com_include_head_right) Button mBtGallery;

    /**
     * The result comes back to the caller's onActivityResult with the given request code.
     */
    public static void actionStartForResult(FragmentActivity from, int requestCode){
        Intent intent = new Intent(from, ComScannerActivity.class);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_com_scanner;
    }

    @Override
    protected void initUI() {
        ButterKnife.bind(this);

        // Must be set before scanning so that completions reach OnScannerCompletion.
        mScannerView.setOnScannerCompletionListener(this);

        TextView tvTitle = (TextView) findViewById(R.id.tv_com_include_head_title);
        tvTitle.setText(MyApp.get().getString(R.string.scan_qr_code_scan_title));

        mBtGallery.setVisibility(View.VISIBLE);
        mBtGallery.setText("相册");
    }

    @Override
    protected void init() {
        mScannerView.setDrawText(MyApp.get().getString(R.string.scan_aim_tip), true, 10);
        mScannerView.setDrawTextColor(Color.WHITE);
        mScannerView.setMediaResId(R.raw.scan_complete);
        // Restricts decoding to QR codes.
        mScannerView.setScanMode("QR_CODE");
        mScannerView.isShowResThumbnail(false);
        mScannerView.setLaserLineResId(R.drawable.wx_scan_line);
        mScannerView.setLaserColor(Color.RED);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        // The scanner view follows the activity's resume and pause.
        mScannerView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mScannerView.onPause();
        super.onPause();
    }

    @Override
    public void onGlobalLayout() {
    }

    @Override
    public void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        super.OnScannerCompletion(rawResult, parsedResult, barcode);
        Log.e(TAG, "OnScannerCompletion: rawResult"+rawResult );
        // A null result returns RESULT_FIRST_USER with no data, which differs from both RESULT_OK
        // and the RESULT_CANCELED sent when the user backs out.
        if (rawResult == null){
            setResult(Activity.RESULT_FIRST_USER);
        }else {
            String result = rawResult.getText();
            Log.e(TAG, "OnScannerCompletion result: text="+result);
            Intent intent = new Intent();
            intent.putExtra(KEY_SCAN_RESULT, result);
            setResult(RESULT_OK, intent);
        }
        // Finishes after any completion, so a single scan or decoded photo ends the screen.
        finish();
    }

    @OnClick(R.id.bt_com_include_head_right)
    void clickGallery(){
        // The picked photo arrives in takeSuccess.
        getTakePhoto().onPickFromGallery();
    }
    @OnClick(R.id.iv_scanner_flashlight)
    void clickFlashlight(){
        // The icon's selected state mirrors the light: going from off to on sets both, and going
        // from on to off clears both.
        if (mIvFlashlight.isSelected()){
            mIvFlashlight.setSelected(false);
            mScannerView.toggleLight(false);
        }else {
            mIvFlashlight.setSelected(true);
            mScannerView.toggleLight(true);
        }
    }

    @Override
    public void takeSuccess(final TResult result) {
        Log.e(TAG, "takeSuccess: 获得照片成功："+result.getImage().getOriginalPath() );
        // Decodes the picked file and reports back through OnScannerCompletion, so gallery and
        // camera scans share one result path.
        QRDecode.decodeQR(result.getImage().getOriginalPath(), this);
    }

    @Override
    public void takeFail(final TResult result, String msg) {
        // Failure and cancel only log, and the screen stays open for scanning.
        Log.e(TAG, "takeFail: 获得照片失败："+msg);
    }

    @Override
    public void takeCancel() {
        Log.e(TAG, "takeCancel: 取消获得照片");
    }
}

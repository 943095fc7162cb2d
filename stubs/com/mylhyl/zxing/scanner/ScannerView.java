// Stands in for ScannerView of the zxing scanner library (com.mylhyl). The camera preview is a
// device and is not here: this plain view draws the scan frame and its hint text, and reports a
// code handed to it through onScanResult to the completion listener, like a camera decode would.
// Set up in code only: no XML attributes.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.RawRes;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

public class ScannerView extends View {

    private OnScannerCompletionListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    private String mDrawText;
    private boolean mDrawTextBelowFrame = true;
    private int mDrawTextMarginDp = 10;
    private int mDrawTextColor = Color.WHITE;
    private int mLaserColor = Color.GREEN;
    private int mLaserFrameTopMarginDp;
    private int mLaserFrameWidthDp = 220;
    private int mLaserFrameHeightDp = 220;
    private String mScanMode;
    private boolean mShowResThumbnail;
    private boolean mPreviewing;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.BLACK);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        mListener = listener;
    }

    /** Hint text drawn below (or above) the scan frame, textMarginDp away from it. */
    public void setDrawText(String text, boolean isBottom, int textMarginDp) {
        mDrawText = text;
        mDrawTextBelowFrame = isBottom;
        mDrawTextMarginDp = textMarginDp;
        invalidate();
    }

    public void setDrawTextColor(@ColorInt int color) {
        mDrawTextColor = color;
        invalidate();
    }

    /** Sound played by the camera scanner on a hit; the stand-in has no sound. */
    public void setMediaResId(@RawRes int resId) {
    }

    /** Only codes of this zxing format name (e.g. "QR_CODE") are reported; null reports every format. */
    public void setScanMode(String scanMode) {
        mScanMode = scanMode;
    }

    /** Whether the image the code was read from is passed on to the listener. */
    public void isShowResThumbnail(boolean show) {
        mShowResThumbnail = show;
    }

    /** Picture of the moving laser line of the camera scanner; the stand-in draws the frame only. */
    public void setLaserLineResId(@DrawableRes int resId) {
    }

    public void setLaserColor(@ColorInt int color) {
        mLaserColor = color;
        invalidate();
    }

    public void setLaserFrameTopMargin(int topMarginDp) {
        mLaserFrameTopMarginDp = topMarginDp;
        invalidate();
    }

    public void setLaserFrameSize(int widthDp, int heightDp) {
        mLaserFrameWidthDp = widthDp;
        mLaserFrameHeightDp = heightDp;
        invalidate();
    }

    /** Switches the camera light; there is no light here. */
    public void toggleLight(boolean on) {
    }

    /** Starts the preview: codes handed over from now on are reported. */
    public void onResume() {
        mPreviewing = true;
    }

    /** Stops the preview: codes handed over are dropped until onResume. */
    public void onPause() {
        mPreviewing = false;
    }

    /**
     * A code the camera decoded. Reported to the listener while the preview runs and when it
     * matches the scan mode.
     */
    public void onScanResult(Result rawResult, Bitmap barcode) {
        if (!mPreviewing || mListener == null || rawResult == null) {
            return;
        }
        if (mScanMode != null && !mScanMode.equals(rawResult.getBarcodeFormat().name())) {
            return;
        }
        mListener.OnScannerCompletion(rawResult, ResultParser.parseResult(rawResult),
                mShowResThumbnail ? barcode : null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float frameWidth = mLaserFrameWidthDp * mDensity;
        float frameHeight = mLaserFrameHeightDp * mDensity;
        float left = (getWidth() - frameWidth) / 2;
        float top = mLaserFrameTopMarginDp > 0 ? mLaserFrameTopMarginDp * mDensity : (getHeight() - frameHeight) / 2;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * mDensity);
        mPaint.setColor(mLaserColor);
        canvas.drawRect(left, top, left + frameWidth, top + frameHeight, mPaint);

        if (mDrawText != null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mDrawTextColor);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(14 * mDensity);
            float margin = mDrawTextMarginDp * mDensity;
            float y = mDrawTextBelowFrame ? top + frameHeight + margin + mPaint.getTextSize() : top - margin;
            canvas.drawText(mDrawText, getWidth() / 2f, y, mPaint);
        }
    }
}

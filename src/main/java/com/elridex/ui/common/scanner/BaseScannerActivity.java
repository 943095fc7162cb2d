/*
 * Base for scanner screens that pick photos and receive scan results; its completion callback does
 * nothing, so subclasses override it.
 */
package com.elridex.ui.common.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;

public abstract class BaseScannerActivity extends BaseTakePhotoActivity implements OnScannerCompletionListener {

    /**
     * Taken from the runtime class, so each subclass logs under its own name.
     */
    protected final String TAG;
    public BaseScannerActivity() {
        TAG = this.getClass().getSimpleName();
    }

    @Override
    public void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {

    }
}

// Stands in for OnScannerCompletionListener of the zxing scanner library (com.mylhyl): told of
// each decoded code, from the camera view or from a decoded image file.
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {
    /**
     * @param rawResult    the decoded code, null when nothing could be decoded
     * @param parsedResult rawResult parsed into its kind (text, URI, ...), null with rawResult
     * @param barcode      image the code was read from, when there is one to show
     */
    void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}

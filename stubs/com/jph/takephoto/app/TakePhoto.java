// Stands in for app.TakePhoto of the TakePhoto library: gets a picture from the gallery or the
// camera (optionally cropped and compressed) and hands it to a TakeResultListener.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {

    /** Picks one picture from the gallery. */
    void onPickFromGallery();

    /** Picks one picture from the gallery, cropped into outPutUri. */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** Shoots a picture into outPutUri and crops it there. */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Compresses each picture before it is handed on. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    /** Restores a pick that was running when the activity was recreated. */
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    /** The activity's onActivityResult must pass its results here. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}

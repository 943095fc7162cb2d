// Stands in for app.TakePhotoImpl of the TakePhoto library. Gallery and camera are other apps:
// the picture comes back as the uri of the gallery's result, or as the file the camera wrote at
// outPutUri. Cropping and compressing are not done: the picture file is handed on as it is
// (copied to outPutUri where a crop would have written it).
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Each pick starts another app for a result under its own request code, and onActivityResult turns
 * what comes back into one TImage for the listener. mOutPutUri survives activity recreation only
 * if the activity passes its bundles to onSaveInstanceState and onCreate.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int RC_PICK_FROM_GALLERY = 0x6b01;
    private static final int RC_PICK_FROM_GALLERY_CROP = 0x6b02;
    private static final int RC_PICK_FROM_CAPTURE_CROP = 0x6b03;
    private static final String KEY_OUT_PUT_URI = "takephoto_outPutUri";

    private final Activity mActivity;
    private final TakeResultListener mListener;
    private Uri mOutPutUri;
    private CompressConfig mCompressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onPickFromGallery() {
        mActivity.startActivityForResult(galleryIntent(), RC_PICK_FROM_GALLERY);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        mOutPutUri = outPutUri;
        mActivity.startActivityForResult(galleryIntent(), RC_PICK_FROM_GALLERY_CROP);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        mOutPutUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        mActivity.startActivityForResult(intent, RC_PICK_FROM_CAPTURE_CROP);
    }

    private static Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        return intent;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored in this stub, while the library shows a progress dialog
        // during compression when it is true.
        mCompressConfig = config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mOutPutUri = savedInstanceState.getParcelable(KEY_OUT_PUT_URI);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT_PUT_URI, mOutPutUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_FROM_GALLERY && requestCode != RC_PICK_FROM_GALLERY_CROP
                && requestCode != RC_PICK_FROM_CAPTURE_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            mListener.takeCancel();
            return;
        }
        try {
            switch (requestCode) {
                case RC_PICK_FROM_GALLERY:
                    handOn(fileOf(data == null ? null : data.getData()));
                    break;
                case RC_PICK_FROM_GALLERY_CROP:
                    // The crop would have written into outPutUri: the picked picture goes there.
                    File picked = fileOf(data == null ? null : data.getData());
                    File out = new File(mOutPutUri.getPath());
                    if (!picked.getCanonicalPath().equals(out.getCanonicalPath())) {
                        copy(new FileInputStream(picked), out);
                    }
                    handOn(out);
                    break;
                case RC_PICK_FROM_CAPTURE_CROP:
                    // The camera wrote the picture at outPutUri, where the crop leaves it.
                    handOn(new File(mOutPutUri.getPath()));
                    break;
            }
        } catch (IOException e) {
            mListener.takeFail(TResult.of(TImage.of(null)), e.getMessage());
        }
    }

    /** The picture file behind uri: file uris as they are, other uris copied into the cache dir. */
    private File fileOf(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("no picture returned");
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = new File(mActivity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
        copy(mActivity.getContentResolver().openInputStream(uri), file);
        return file;
    }

    private static void copy(InputStream in, File to) throws IOException {
        if (in == null) {
            throw new IOException("cannot read the picture");
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private void handOn(File file) {
        TImage image = TImage.of(file.getAbsolutePath());
        if (!file.isFile()) {
            mListener.takeFail(TResult.of(image), "no picture at " + file.getAbsolutePath());
            return;
        }
        if (mCompressConfig != null) {
            // Compression hands the same file on.
            image.setCompressPath(file.getAbsolutePath());
        }
        mListener.takeSuccess(TResult.of(image));
    }
}

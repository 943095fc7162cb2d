/*
 * Gives activities a lazily created TakePhoto instance that also serves as the result listener.
 * Creation, state saving and activity results are forwarded to it so a pick, capture or crop can
 * finish across recreation. The default result callbacks only log, so subclasses override them to
 * use the image.
 */
package com.elridex.ui.common.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.elridex.base.BaseActivity;
import com.elridex.base.BasePresenter;
import com.elridex.util.Log;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;

/**
 * 能获取图片(相册、拍照，可裁剪压缩)的Activity基类：用 getTakePhoto() 发起，
 * 结果回调 takeSuccess / takeFail / takeCancel，子类重写它们处理图片。
 */
public abstract class BaseTakePhotoActivity<P extends BasePresenter> extends BaseActivity<P> implements TakePhoto.TakeResultListener {

    private TakePhoto mTakePhoto;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 恢复被回收前正在进行的取图
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves any pending take so it can be resumed when the activity is recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 相册、相机、裁剪的结果交给 TakePhoto 处理
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取 TakePhoto 实例
     */
    public TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            // The activity is both host and result listener, so outcomes come back through
            // takeSuccess, takeFail and takeCancel below.
            mTakePhoto = new TakePhotoImpl(this, this);
        }
        return mTakePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Logs the original path of the returned image. Subclasses override this to use the image.
        Log.d(TAG, "takeSuccess: " + result.getImage().getOriginalPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.e(TAG, "takeFail: " + msg);
    }

    @Override
    public void takeCancel() {
        Log.d(TAG, "takeCancel");
    }
}

// Stands in for RxPermissions of the RxPermissions library: request(perms) emits once whether
// every permission is granted. Missing ones are asked from the platform through a headless
// fragment of the activity, and the answer is emitted when the permission result arrives.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissions";

    private final FragmentActivity mActivity;

    /** activity must be a FragmentActivity: the request runs through one of its fragments. */
    public RxPermissions(Activity activity) {
        mActivity = (FragmentActivity) activity;
    }

    /** Emits true once when every one of permissions is granted, false when any is refused. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                final List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                // With no permissions given this emits true, unlike RxPermissions, which throws
                // IllegalArgumentException when request gets none.
                if (missing.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                Runnable ask = new Runnable() {
                    @Override
                    public void run() {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        fragment().request(missing.toArray(new String[0]), new Callback() {
                            @Override
                            public void onResult(boolean granted) {
                                emitter.onNext(granted);
                                emitter.onComplete();
                            }
                        });
                    }
                };
                // Fragments may only be touched on the main thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    ask.run();
                } else {
                    new Handler(Looper.getMainLooper()).post(ask);
                }
            }
        });
    }

    private PermissionFragment fragment() {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    interface Callback {
        void onResult(boolean granted);
    }

    /** Headless fragment that asks the platform and receives its answer. */
    public static class PermissionFragment extends Fragment {
        private final SparseArray<Callback> mPending = new SparseArray<>();
        private int mNextRequestCode = 1;

        public PermissionFragment() {
        }

        void request(String[] permissions, Callback callback) {
            int requestCode = mNextRequestCode;
            // Fragment request codes must fit in the lower 16 bits.
            mNextRequestCode = mNextRequestCode % 0xfff + 1;
            mPending.put(requestCode, callback);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            Callback callback = mPending.get(requestCode);
            if (callback == null) {
                return;
            }
            mPending.remove(requestCode);
            // An empty result means the request was interrupted: nothing was granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            callback.onResult(granted);
        }
    }
}

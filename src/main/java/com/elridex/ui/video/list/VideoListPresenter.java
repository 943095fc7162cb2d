/*
 * Fetches one page of video devices from CameraApi, stores it in VideoTool's repository and
 * reports the result to the list view. Page 0 is sorted before delivery and reported as a refresh;
 * any other page is passed through unsorted and reported as a load-more. Errors follow the same
 * page-based routing to the view's fail callbacks.
 */
package com.elridex.ui.video.list;

import com.elridex.base.BaseListPresenter;
import com.elridex.data.remote.CameraApi;
import com.elridex.tool.VideoTool;
import com.elridex.util.RxSchedulers;
import com.videogo.openapi.bean.EZDeviceInfo;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class VideoListPresenter extends BaseListPresenter<VideoListContract.OnVideoListView, EZDeviceInfo> {
    @Override
    public void getListData(boolean remote) {
    }

    public void getListData(boolean remote, final int pageIndex) {
        // With remote false nothing is requested and the view gets no callback.
        if (remote) {
            CameraApi.getInstance().getCameraList(pageIndex)
                    .map(new Function<List<EZDeviceInfo>, List<EZDeviceInfo>>() {
                        @Override
                        public List<EZDeviceInfo> apply(List<EZDeviceInfo> ezDeviceInfos) throws Exception {
                            List<EZDeviceInfo> ret = ezDeviceInfos;
                            // Only page 0 is sorted here; the fragment re-sorts the combined list
                            // after each load-more.
                            if (pageIndex == 0) {
                                ret = VideoTool.getSorted(ezDeviceInfos);
                            }
                            // The repository receives the page as the server returned it, not the
                            // sorted copy; the second argument is true for every page after the
                            // first.
                            VideoTool.getRepo().save(ezDeviceInfos, pageIndex != 0);
                            return ret;
                        }
                    })
                    .compose(RxSchedulers.applySchedulers())
                    .compose(mView.bindToLife())
                    .subscribe(new Consumer<List<EZDeviceInfo>>() {
                        @Override
                        public void accept(List<EZDeviceInfo> ezDeviceInfos) throws Exception {
                            if (mView != null) {
                                if (pageIndex == 0) {
                                    mView.onRefreshComplete(ezDeviceInfos);
                                } else {
                                    mView.onLoadMoreComplete(ezDeviceInfos);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (mView != null) {
                                if (pageIndex == 0) {
                                    mView.onRefreshFail();
                                } else {
                                    mView.onLoadMoreFail();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void delete(EZDeviceInfo ezDeviceInfo) {

    }

    @Override
    public void modifyName(EZDeviceInfo ezDeviceInfo, String name) {

    }
}

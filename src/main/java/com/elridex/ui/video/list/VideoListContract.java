/*
 * Declares the view contract for the video device list: a base list view of EZDeviceInfo items.
 */
package com.elridex.ui.video.list;

import com.elridex.base.BaseContract;
import com.videogo.openapi.bean.EZDeviceInfo;

public interface VideoListContract {
    interface OnVideoListView extends BaseContract.OnBaseListView<EZDeviceInfo> {

    }

}

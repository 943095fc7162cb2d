/*
 * Declares the callbacks the linkage detail presenter uses: command list and edit callbacks, plus
 * the device-list result and the save success.
 */
package com.elridex.ui.linkage.detail;

import com.elridex.base.BaseContract;
import com.elridex.entity.Command;
import com.elridex.entity.Device;

import java.util.List;

public interface LinkageDetailContract {

  interface OnLinkageDetailView extends BaseContract.OnBaseListEditView<Command> {

    void onGetTempSelectListDataSuccess(List<Device> list);

    void onModifyInfoSuccess();
  }

}

/*
 * View callbacks for the key-add screen: the base list events plus an add-success callback.
 */
package com.elridex.ui.key.keyadd;

import com.elridex.base.BaseContract;
import com.elridex.entity.DreamKey;

public interface KeyAddContract {

  interface OnKeyAddView extends BaseContract.OnBaseListView<DreamKey> {
    void onKeyAddSuccess(String keyId);
  }
}

/*
 * Declares the callbacks KeyListPresenter uses to report list, delete, switch and rename results
 * back to the key list screen.
 */
package com.elridex.ui.key.keylist;

import com.elridex.base.BaseContract;
import com.elridex.entity.DreamKey;

public interface KeyListContract {

    interface OnKeyListView extends BaseContract.OnBaseListView<DreamKey> {

        void onDeleteKeySuccess(String keyId);

        void onSwitchKeySuccess(String keyId);

        void onSwitchedKeyNoJur(String keyId);

        void onModifyKeyNameSuccess(String keyId, String newKeyName);
    }
}

/*
 * Adds a state-change success callback to the base list-edit view contract for Personalized items.
 */
package com.elridex.ui.linkage.list;

import com.elridex.base.BaseContract;
import com.elridex.entity.Personalized;

public interface LinkageListContract {
    interface OnLinkageListView extends BaseContract.OnBaseListEditView<Personalized> {
        void onModifyStateSuccess(String id);
    }
}

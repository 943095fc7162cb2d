/*
 * Declares what a family-member list screen is told: list loading comes from the base list view,
 * plus success notices for a permission change, a doorbell-alarm change and a member removal.
 */
package com.elridex.ui.me.family;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elridex.base.BaseContract;

public interface FamilyContract {
    interface OnFamilyView extends BaseContract.OnBaseListView<MultiItemEntity> {
        void onModifyJurSuccess(String userPhone, int jur);

        void onModifyIsDoorBellAlarmSuccess(String userPhone, boolean isDoorBellAlarm);

        void onDeleteUserSuccess(String phone);
    }
}

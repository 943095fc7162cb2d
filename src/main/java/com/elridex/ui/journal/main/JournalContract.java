/*
 * Declares the callback JournalActivity implements to receive the seven DateModel items for the
 * weekday row.
 */
package com.elridex.ui.journal.main;

import com.elridex.base.BaseContract;

import java.util.List;

public class JournalContract {

    interface OnJournalView extends BaseContract.OnBaseView {

        void onGetDateListSuccess(List<DateModel> list);
    }
}

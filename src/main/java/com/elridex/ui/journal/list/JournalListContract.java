/*
 * Declares the journal list view contract: a base list view over LogInfo items.
 */
package com.elridex.ui.journal.list;

import com.elridex.base.BaseContract;
import com.elridex.entity.LogInfo;

public class JournalListContract {
    interface OnJournalListView extends BaseContract.OnBaseListView<LogInfo> {
    }
}

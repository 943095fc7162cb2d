/*
 * Callbacks for list popups: item selection with its position and entity, and refresh and
 * load-more requests.
 */
package com.elridex.dialog.pwindow.base;

public interface OnBaseListPWindowListener<ENTITY> extends OnBasePWindowListener {
    void onListPWindowSelected(int position, ENTITY entity);
    void onListPWindowRefresh();
    void onListPWindowLoadMore();
}

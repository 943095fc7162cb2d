/*
 * Adds the list-screen operations to the base presenter: loading list data, renaming an entity and
 * deleting one.
 */
package com.elridex.base;

public abstract class BaseListPresenter<V extends BaseContract.OnBaseView, ENTITY> extends BasePresenter<V> {

    public abstract void getListData(boolean load);

    public abstract void modifyName(ENTITY entity, String name);

    public abstract void delete(ENTITY entity);
}

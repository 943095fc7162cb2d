// Stands in for entity.MultiItemEntity of the BaseRecyclerViewAdapterHelper library: an item
// that tells BaseMultiItemQuickAdapter which of its registered layouts to use.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}

/*
 * List item wrapping one Integer for a multi-type adapter from the BaseRecyclerViewAdapterHelper
 * library.
 */
package com.elridex.entity.tool;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FamilyJur implements MultiItemEntity{
    private Integer jur;

    public FamilyJur(Integer jur) {
        this.jur = jur;
    }

    public Integer getJur() {
        return jur;
    }

    public void setJur(Integer jur) {
        this.jur = jur;
    }

    /**
     * Returns 1 for every instance, so all of them share one view type.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}

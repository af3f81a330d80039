// Replacement for BaseRecyclerViewAdapterHelper 2.x MultiItemEntity (com.chad.library.adapter.base.entity).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    // view type of the row, registered with BaseMultiItemQuickAdapter.addItemType
    int getItemType();
}

// Stand-in for BRVAH's entity.MultiItemEntity (com.chad.library, served by no registry): an item that
// names its own view type for BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}

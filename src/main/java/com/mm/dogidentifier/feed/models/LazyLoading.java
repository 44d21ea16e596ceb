/*
 * A contract for items that carry an ItemType, which is set and read through this pair of methods.
 */
package com.mm.dogidentifier.feed.models;

import com.mm.dogidentifier.feed.enums.ItemType;

public interface LazyLoading {
    void setItemType(ItemType pItemType);

    ItemType getItemType();
}

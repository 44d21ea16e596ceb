/*
 * Two constants telling ordinary list item rows from LOAD rows.
 */
package com.mm.dogidentifier.feed.enums;

public enum ItemType {
    ITEM, LOAD
}

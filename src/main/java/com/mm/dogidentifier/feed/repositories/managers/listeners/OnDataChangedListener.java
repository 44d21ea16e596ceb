/*
 * Callback that receives a whole list of T items at once.
 */
package com.mm.dogidentifier.feed.repositories.managers.listeners;

import java.util.List;

public interface OnDataChangedListener<T> {
    void onListChanged(List<T> list);
}

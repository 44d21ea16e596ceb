/*
 * Callback that receives a single count value of type T.
 */
package com.mm.dogidentifier.feed.repositories.managers.listeners;

public interface OnCountChangedListener<T> {
    void onCountChanged(T count);
}

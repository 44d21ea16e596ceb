/*
 * Callback that delivers either the changed object or an error text.
 */
package com.mm.dogidentifier.feed.repositories.managers.listeners;

public interface OnObjectChangedListener<T> {
    void onObjectChanged(T obj);

    void onError(String errorText);
}

/*
 * Callback that reports, as one boolean flag, whether something exists.
 */
package com.mm.dogidentifier.feed.repositories.managers.listeners;

public interface OnObjectExistListener<T> {
    void onDataChanged(boolean exist);
}

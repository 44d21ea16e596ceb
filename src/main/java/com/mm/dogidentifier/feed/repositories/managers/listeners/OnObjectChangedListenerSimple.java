package com.mm.dogidentifier.feed.repositories.managers.listeners;

/**
 * For callers that only want the object; errors are dropped.
 */
public abstract class OnObjectChangedListenerSimple<T> implements OnObjectChangedListener<T> {
    /**
     * Subclasses need to implement only onObjectChanged; errors go nowhere.
     */
    @Override
    public void onError(String errorText) {
    }
}

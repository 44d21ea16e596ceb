package com.mm.dogidentifier.feed.main.base;

import android.content.Context;

/**
 * Holds the screen it drives and the context its managers take.
 */
public class BasePresenter<V extends BaseView> {

    /**
     * Both are set once; screens pass themselves as the view and the context alike.
     */
    protected final Context context;
    protected final V view;

    public BasePresenter(Context context, V view) {
        this.context = context;
        this.view = view;
    }
}

package com.mm.dogidentifier.feed.main.base;

/**
 * A fragment that a presenter drives.
 */
public interface BaseFragmentView extends BaseView {
}

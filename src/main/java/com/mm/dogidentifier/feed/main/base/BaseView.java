package com.mm.dogidentifier.feed.main.base;

/**
 * A screen that a presenter drives; each screen's own view interface names the callbacks.
 */
public interface BaseView {
}

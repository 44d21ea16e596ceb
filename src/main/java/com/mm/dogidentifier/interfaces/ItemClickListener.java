/*
 * Callback for a tap on a view at a given position, with a flag for long presses.
 */
package com.mm.dogidentifier.interfaces;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}

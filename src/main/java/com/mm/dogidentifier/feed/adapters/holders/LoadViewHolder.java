/*
 * Holds a row view and adds nothing to the base holder, with no data bound.
 */
package com.mm.dogidentifier.feed.adapters.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LoadViewHolder extends RecyclerView.ViewHolder {

    public LoadViewHolder(View itemView) {
        super(itemView);
    }
}

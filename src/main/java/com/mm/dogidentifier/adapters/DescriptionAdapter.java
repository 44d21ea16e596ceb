/*
 * Binds DescriptionFragment.Description items to rows, each showing a title and its body text. The
 * constructor's list replaces the empty default and is read on every bind, so later changes to it
 * show only after the owner notifies the adapter.
 */
package com.mm.dogidentifier.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.ui.fragments.DescriptionFragment;

import java.util.ArrayList;
import java.util.List;

public class DescriptionAdapter extends RecyclerView.Adapter<DescriptionAdapter.ViewHolder> {

    /**
     * The empty default is always replaced in the constructor. A null argument would make
     * getItemCount throw.
     */
    private List<DescriptionFragment.Description> descriptionList = new ArrayList<>();

    public DescriptionAdapter(List<DescriptionFragment.Description> descriptionList) {
        this.descriptionList = descriptionList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.description_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Each position takes both its title and its text from the same Description, so the two
        // views always match.
        holder.descriptionTitle.setText(descriptionList.get(position).getDescriptionTitle());
        holder.description.setText(descriptionList.get(position).getDescription());

    }

    @Override
    public int getItemCount() {
        return descriptionList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView descriptionTitle, description;

        ViewHolder(View itemView) {
            super(itemView);
            descriptionTitle = itemView.findViewById(R.id.descriptionTitleTextView);
            description = itemView.findViewById(R.id.descriptionTextView);
        }
    }
}

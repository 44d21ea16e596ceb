/*
 * Binds each dog profile's name and image into the small item layout and records which row was
 * tapped. A tap stores the position, reports the profile to ClickListener and rebinds all rows.
 * Unlike DogProfileAdapter, both bind branches do the same image load and nothing else, so the
 * stored selection does not change how any row looks.
 */
package com.mm.dogidentifier.feed.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.models.DogProfile;
import com.mm.dogidentifier.feed.repositories.managers.DogProfileManager;
import com.mm.dogidentifier.feed.utils.GlideApp;
import com.mm.dogidentifier.feed.views.customViews.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class DogProfileDrawerAdapter extends RecyclerView.Adapter<DogProfileDrawerAdapter.ViewHolder> {
    List<DogProfile> list = new ArrayList<>();
    /**
     * NO_POSITION (-1) matches no row. The value is only written by taps and compared during bind.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private Context context;
    private DogProfileManager dogProfileManager;
    private ClickListener clickListener;

    public DogProfileDrawerAdapter(Context context, DogProfileManager dogProfileManager, ClickListener clickListener) {
        this.context = context;
        this.dogProfileManager = dogProfileManager;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.dog_profile_item_small, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.profileNameTextView.setText(list.get(position).getName());
        // The selected and unselected branches load the same image in the same way.
        if (selectedPosition == position) {
            dogProfileManager.loadImage(GlideApp.with(context), list.get(position).getImageTitle(), holder.profileImageView);
        } else {
            dogProfileManager.loadImage(GlideApp.with(context), list.get(position).getImageTitle(), holder.profileImageView);
        }

        holder.itemView.setOnClickListener(v -> {
            // The position is captured at bind time and is stored before the listener is told.
            selectedPosition = position;
            clickListener.onClick(list.get(position));
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The caller's list replaces the current one by reference, and selectedPosition is not reset.
     */
    public void setList(List<DogProfile> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CircularImageView profileImageView;
        TextView profileNameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            profileImageView = itemView.findViewById(R.id.dogProfileImageView);
            profileNameTextView = itemView.findViewById(R.id.dogNameTextView);
        }
    }

    public interface ClickListener {
        public void onClick(DogProfile dogProfile);
    }
}

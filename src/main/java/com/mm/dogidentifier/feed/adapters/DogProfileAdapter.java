/*
 * Shows dog profiles as circular avatars with names and tracks one selected row. A tap stores the
 * position in selectedPosition, reports the profile to ClickListener, and then rebinds every row.
 * After the rebind, the selected row gets the icons border and a visible tick, while the others
 * get a black border and a hidden tick. setList swaps the list but does not reset the selection.
 */
package com.mm.dogidentifier.feed.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.models.DogProfile;
import com.mm.dogidentifier.feed.repositories.managers.DogProfileManager;
import com.mm.dogidentifier.feed.utils.GlideApp;
import com.mm.dogidentifier.feed.views.customViews.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class DogProfileAdapter extends RecyclerView.Adapter<DogProfileAdapter.ViewHolder> {
    List<DogProfile> list = new ArrayList<>();
    /**
     * NO_POSITION is -1 and no bound position equals it, so no row is highlighted until the first
     * tap.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private Context context;
    private DogProfileManager dogProfileManager;
    private ClickListener clickListener;

    public DogProfileAdapter(Context context, DogProfileManager dogProfileManager, ClickListener clickListener) {
        this.context = context;
        this.dogProfileManager = dogProfileManager;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.dog_profile_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.profileNameTextView.setText(list.get(position).getName());
        // Both branches load the same image. Only the border colour and the tick visibility
        // differ.
        if (selectedPosition == position) {
            holder.profileImageView.setBorderColor(R.color.icons);
            dogProfileManager.loadImage(GlideApp.with(context), list.get(position).getImageTitle(), holder.profileImageView);
            holder.tick_image.setVisibility(View.VISIBLE);
        } else {
            dogProfileManager.loadImage(GlideApp.with(context), list.get(position).getImageTitle(), holder.profileImageView);
            holder.profileImageView.setBorderColor(R.color.black);
            // INVISIBLE, not GONE, keeps the tick's space in the layout, so selected and
            // unselected rows keep the same size.
            holder.tick_image.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(v -> {
            // The position is captured at bind time. The listener runs after selectedPosition is
            // updated, and notifyDataSetChanged then rebinds all rows, which moves the highlight
            // from the old row to the new one.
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
     * The caller's list is used by reference, and selectedPosition is kept. For example, with
     * selection 2, a new list shows its third item highlighted.
     */
    public void setList(List<DogProfile> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CircularImageView profileImageView;
        TextView profileNameTextView;
        ImageView tick_image;

        public ViewHolder(View itemView) {
            super(itemView);
            profileImageView = itemView.findViewById(R.id.dogProfileImageView);
            profileNameTextView = itemView.findViewById(R.id.dogNameTextView);
            tick_image = itemView.findViewById(R.id.tick_mark);
        }
    }

    public interface ClickListener {
        public void onClick(DogProfile dogProfile);
    }
}

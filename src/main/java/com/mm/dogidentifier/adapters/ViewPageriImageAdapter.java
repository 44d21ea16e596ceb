/*
 * Supplies a three-page carousel of fixed feature cards, each pairing a drawable with a hard-coded
 * caption picked by position. The stored context is not used when binding; each page draws only on
 * its holder's views and bundled resources.
 */
package com.mm.dogidentifier.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.R;

public class ViewPageriImageAdapter extends RecyclerView.Adapter<ViewPageriImageAdapter.ViewPageriViewHolder> {

    Context context;


    public ViewPageriImageAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewPageriImageAdapter.ViewPageriViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.crousel_item, parent, false);
        return new ViewPageriImageAdapter.ViewPageriViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewPageriImageAdapter.ViewPageriViewHolder holder, int position) {

        // These branches cover positions 0 to 2, matching the count of 3 in getItemCount. A fourth
        // page would keep whatever the recycled view last showed.
        if (position == 0) {
            holder.imageView.setImageResource(R.drawable.ic_accurate);
            holder.tv_crousel.setText("Accurate Results!");
        } else if (position == 1) {
            holder.imageView.setImageResource(R.drawable.ic_all_support);
            holder.tv_crousel.setText("24/7 Support");
        } else if (position == 2) {
            holder.imageView.setImageResource(R.drawable.ic_noads);
            holder.tv_crousel.setText("No Ads!");
        }

    }

    @Override
    public int getItemCount() {
        // The page count is fixed. Any change here needs a matching branch in onBindViewHolder.
        return 3;
    }

    public class ViewPageriViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private TextView tv_crousel;


        ViewPageriViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            tv_crousel = itemView.findViewById(R.id.tv_crousel);

        }

        @Override
        public void onClick(View v) {
        }
    }

}

/*
 * Shows a grid of one breed's bundled images, loading each file name in the list from the asset
 * folder named after the breed label. Every cell has a progress view that is hidden when Glide
 * reports either success or failure. The label is lower-cased once in the constructor and passed
 * through Utils.toUpperCaseFirstLetter on each bind to form the folder name.
 */
package com.mm.dogidentifier.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.utils.Utils;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.viewHolder> {

    private Context mContext;
    private List<String> imageUrlList;
    private final String label;

    public GalleryAdapter(Context mContext, List<String> imageUrlList, String label) {
        this.mContext = mContext;
        this.imageUrlList = imageUrlList;
        // Lower-casing happens once here rather than on every bind. A null label throws
        // NullPointerException at construction.
        this.label = label.toLowerCase();
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.grid_image_item, parent, false);
        return new viewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        Glide.with(mContext)
                .load("file:///android_asset/images/" + Utils.toUpperCaseFirstLetter(label) + "/" + imageUrlList.get(position))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .centerCrop()
                        .fitCenter())
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks return false, so Glide still does its normal handling: it
                    // shows the error drawable on failure and sets the image on success. Only the
                    // progress view is changed here.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.progressbar.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressbar.setVisibility(View.INVISIBLE);
                        return false;
                    }
                })
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items instead of an exception, and RecyclerView then never calls
        // onBindViewHolder.
        return imageUrlList != null ? imageUrlList.size() : 0;
    }

    class viewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        /**
         * Typed as a plain View because only its visibility is ever changed.
         */
        View progressbar;

        viewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.grid_item_image);
            progressbar = itemView.findViewById(R.id.progress_circular);
        }
    }
}

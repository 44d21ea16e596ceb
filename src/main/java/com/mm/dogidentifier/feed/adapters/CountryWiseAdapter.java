/*
 * Lists country names as rows. Each row shows an image loaded by Glide from a bundled asset whose
 * file name comes from the country name, and a post count that PostManager fetches asynchronously.
 * Binding sets the name, starts the image load and starts the query. The query's callback fills in
 * the count text and stores the returned posts. A tap passes the position, the last stored posts
 * and the country name to IClick.
 */
package com.mm.dogidentifier.feed.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;
import com.mm.dogidentifier.retrofit.models.Post;

import java.util.ArrayList;
import java.util.List;

public class CountryWiseAdapter extends RecyclerView.Adapter<CountryWiseAdapter.ViewHolder> {
    IClick iClick;
    private Context context;
    private List<String> countries;
    private PostManager postManager;

    public CountryWiseAdapter(Context context, List<String> countries, IClick iClick) {
        this.context = context;
        this.countries = countries;
        this.postManager = PostManager.getInstance(context);
        this.iClick = iClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.country_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holder array so the async callback can hand the loaded posts to the click listener
        List<Post> countryPosts[] = new List[]{new ArrayList<>()};
        holder.countryNameTextView.setText(countries.get(position));
        Glide.with(context)
                .load("file:///android_asset/countries/" + countries.get(position).toLowerCase().replace(" ", "_") + ".webp")
                .into(holder.countryImageView);
        // A query runs on every bind, so scrolling back to a row starts it again; the count text
        // is set only when the callback arrives, and only while the row still shows this country.
        postManager.getPostsListByCountry(list -> {
            if (holder.getAdapterPosition() == position) {
                holder.numberOfInsectTextView.setText(list.size() + " " + context.getString(R.string.insects_found));
            }
            // The posts are stored even when the position check fails. Until the callback runs, a
            // tap passes the empty ArrayList created above. Each bind makes a new array, so a late
            // callback from an earlier bind fills that bind's array and not the one the current
            // listener reads.
            countryPosts[0] = list;
        }, countries.get(position));
        // Position and country are read at tap time from the index captured at bind.
        holder.itemView.setOnClickListener(v -> {
            iClick.onClick(position, countryPosts[0], countries.get(position));
        });


    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView countryNameTextView;
        ImageView countryImageView;
        TextView numberOfInsectTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            countryNameTextView = itemView.findViewById(R.id.countryNameTextView);
            countryImageView = itemView.findViewById(R.id.countryImageView);
            numberOfInsectTextView = itemView.findViewById(R.id.numberOfInsectsTextView);
        }
    }

    /**
     * Gets the row position, the posts loaded for that row (empty if the query has not answered)
     * and the country name.
     */
    public interface IClick {
        public void onClick(int position, List<Post> posts, String countryName);
    }
}

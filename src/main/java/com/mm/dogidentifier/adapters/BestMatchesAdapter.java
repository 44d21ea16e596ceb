/*
 * Shows classifier results as cards, each with a shortened breed label, a whole-number percentage
 * match, the first bundled asset image for that breed and a favourite icon. Items are held as
 * plain Objects and cast to Result on every bind, so the list may contain only Result instances.
 * Each bind asks the FavouriteRepository whether the label is already a favourite, and that answer
 * picks the icon colour. Tapping the icon inserts a Favourite built from the same Result. Row taps
 * go to the ItemClickListener, which has to be set through setOnItemClickListener before any row
 * is tapped.
 */
package com.mm.dogidentifier.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.interfaces.ItemClickListener;
import com.mm.dogidentifier.interfaces.database.entities.Favourite;
import com.mm.dogidentifier.interfaces.database.entities.Result;
import com.mm.dogidentifier.repositories.FavouriteRepository;
import com.mm.dogidentifier.utils.Utils;

import java.util.List;

public class BestMatchesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FavouriteRepository favouriteRepository;
    /**
     * Each item is read back as a Result in onBindViewHolder, so any other type here fails with a
     * ClassCastException when that row binds.
     */
    private List<Object> bestMatchesResultList;
    private ItemClickListener itemClickListener;
    /**
     * Shared by all rows and overwritten on every bind; it only carries the current row's text to
     * setText.
     */
    String label;
    private Context context;


    public BestMatchesAdapter(FavouriteRepository favouriteRepository, Context context, List<Object> bestMatchesResultList) {
        this.favouriteRepository = favouriteRepository;
        this.context = context;
        this.bestMatchesResultList = bestMatchesResultList;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_resultslist, parent, false);

        return new BestMatchesItemViewHolder(view);

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        BestMatchesItemViewHolder itemViewHolder = (BestMatchesItemViewHolder) holder;
        Result result = (Result) bestMatchesResultList.get(position);

        // Long breed names are shortened to 14 characters plus ".."
        label = result.getLabel();
        // Only labels longer than 16 characters are cut, so 15- and 16-character names show in
        // full. A 20-character name becomes its first 14 characters plus "..", 16 characters in
        // all.
        if (result.getLabel().length() > 16) {
            label = label.substring(0, 14);
            label = label.concat("..");
        } else {
            label = result.getLabel();
        }
        itemViewHolder.specieTextView.setText(label);

        // Normalise locale-specific digits and decimal separators before parsing
        String replacementString = Utils.replaceNonstandardDigits(result.getValue()).replace('\u066B', '.').replace(",", ".");
        // The value is a fraction, so "0.873" becomes 87.3 here and the int cast below truncates
        // it to 87 before the percent_match string is appended. Float.valueOf throws
        // NumberFormatException if the text is still not a number after the replacements above.
        float percentage = Float.valueOf(replacementString) * 100f;
        itemViewHolder.percentageValueTextView.setText((int) percentage + context.getString(R.string.percent_match));

        // The card shows the breed's first bundled image.
        if (result.getImageUrlsList().size() > 0) {
            // The folder is the label with its first letter upper-cased by Utils, and the file is
            // the first name in the image list. The placeholder shows while loading and again if
            // the asset cannot be read.
            Glide.with(context)
                    .load("file:///android_asset/images/" + Utils.toUpperCaseFirstLetter(result.getLabel()) + "/" + result.getImageUrlsList().get(0))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.image_placeholder)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .skipMemoryCache(false)
                            .error(R.drawable.image_placeholder)
                            .centerCrop())
                    .into(itemViewHolder.imageView);
        }

        // This is a repository lookup by label on every bind: brown marks an existing favourite
        // and grey marks one not yet saved.
        if (favouriteRepository.getFavourite(result.getLabel())) {
            itemViewHolder.addToFavouriteImageView.setImageResource(R.drawable.favourite_icon_brown);
        } else {
            itemViewHolder.addToFavouriteImageView.setImageResource(R.drawable.favourite_icon_grey);
        }

        // The click only ever inserts; it never removes a favourite. notifyDataSetChanged then
        // rebinds every row, so each icon is set again from the repository.
        itemViewHolder.addToFavouriteImageView.setOnClickListener(view -> {
            itemViewHolder.addToFavouriteImageView.setImageResource(R.drawable.favourite_icon_brown);
            Favourite favourite = new Favourite(result.getLabel(), result.getValue(), result.getLink(), result.getImageUrlsList());
            favouriteRepository.insert(favourite);
            Toast.makeText(context, "Added to Favourites", Toast.LENGTH_SHORT).show();
            notifyDataSetChanged();
        });
    }


    @Override
    public int getItemCount() {
        return bestMatchesResultList.size();
    }

    /**
     * Both the item-view lambda and onClick forward the adapter position and false to
     * itemClickListener. Only the lambda is registered as the view's listener.
     */
    public class BestMatchesItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView specieTextView, percentageValueTextView, familyTextView;
        private ImageView imageView, addToFavouriteImageView;

        BestMatchesItemViewHolder(View itemView) {
            super(itemView);
            specieTextView = itemView.findViewById(R.id.textView_resultItem_title);
            percentageValueTextView = itemView.findViewById(R.id.textView_resultItem_percentMatch);
            imageView = itemView.findViewById(R.id.breedImage);
            addToFavouriteImageView = itemView.findViewById(R.id.imageButton_resultItem_favourite);
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the row is tapped
            // while it is being removed, and the listener receives that value as it is.
            itemView.setOnClickListener(view -> itemClickListener.onClick(view, getAdapterPosition(), false));
        }


        @Override
        public void onClick(View v) {
            itemClickListener.onClick(v, getAdapterPosition(), false);
        }
    }


}

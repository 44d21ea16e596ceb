/*
 * Shows saved favourites as cards with the breed label and the first bundled image. Tapping the
 * image opens ResultDescriptionActivity for that breed, and tapping the delete area removes the
 * favourite through the repository. Data arrives only through setFavouritesList, which replaces
 * the list and redraws every row. Deleting does not touch the list, so a row goes away only when
 * the owner passes a new list. The app context and repository are created in onCreateViewHolder,
 * which runs before any bind.
 */
package com.mm.dogidentifier.adapters;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mm.dogidentifier.App;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.interfaces.database.entities.Favourite;
import com.mm.dogidentifier.repositories.FavouriteRepository;
import com.mm.dogidentifier.ui.ResultDescriptionActivity;
import com.mm.dogidentifier.utils.ParcelableResult;
import com.mm.dogidentifier.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FavouritesAdapter extends RecyclerView.Adapter<FavouritesAdapter.ViewHolder> {

    /**
     * The App singleton, assigned again on every onCreateViewHolder. It is used for startActivity
     * and for toasts.
     */
    App context;
    private FavouriteRepository favouriteRepository;
    private List<Favourite> favouriteList = new ArrayList<>();
    List<String> allImages = new ArrayList<>();
    /**
     * Shared by all rows and rewritten on every bind, so it holds only the current row's image
     * path.
     */
    String path;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.observation_card, parent, false);
        context = App.getInstance();
        favouriteRepository = new FavouriteRepository(context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FavouritesAdapter.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {

        Favourite favourite = favouriteList.get(position);

        viewHolder.label.setText(favourite.getLabel());
        viewHolder.specie.setText("");
        String breedLabelFinal = favourite.getLabel().replace("-", "_").replace(" ", "_").toLowerCase();

        // With no image name the path stays null and the row shows the placeholder.
        path = null;
        if (favourite.getAllImageUrl().size() > 0) {
            // The label is lower-cased before Utils.toUpperCaseFirstLetter, so the folder name
            // does not depend on how the stored label was capitalised.
            path = "file:///android_asset/images/" + Utils.toUpperCaseFirstLetter(favourite.getLabel().toLowerCase()) + "/" + favourite.getAllImageUrl().get(0);

        }
        // Glide is bound to the application rather than to the view's screen, so these loads are
        // not paused or cleared with that screen's lifecycle.
        Glide.with(App.getInstance())
                .load(path)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .centerCrop()
                        .fitCenter())
                .into(viewHolder.mainImageView);


        viewHolder.mainImageView.setOnClickListener(v -> {

            Intent intent = new Intent(v.getContext(), ResultDescriptionActivity.class);
            // The second ParcelableResult field is left empty because a Favourite has no value for
            // it. The receiving activity must read the extra under the key "parcelableResult".
            intent.putExtra("parcelableResult", new ParcelableResult(favourite.getLabel(), "", favourite.getValue(), favourite.getAllImageUrl()));
            // NEW_TASK is required because startActivity is called on the application context, not
            // on an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });

        viewHolder.deleteLayout.setOnClickListener(v -> {
            // The deletion goes only to the repository; favouriteList keeps this item until
            // setFavouritesList is called again.
            favouriteRepository.delete(favourite);
            Toast.makeText(context, context.getString(R.string.deleted), Toast.LENGTH_SHORT).show();

        });
    }

    public void setFavouritesList(List<Favourite> favouritesList) {
        this.favouriteList = favouritesList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return favouriteList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView label, specie;
        private ImageView favouriteImageView, mainImageView;
        private ConstraintLayout deleteLayout;

        ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.textView_itemObervations_category);
            specie = itemView.findViewById(R.id.textView_itemObervations_subCategory);
            deleteLayout = itemView.findViewById(R.id.constraintLayout_itemObservations_delete);
            mainImageView = itemView.findViewById(R.id.imageView_itemObservation_background);

        }

    }
}

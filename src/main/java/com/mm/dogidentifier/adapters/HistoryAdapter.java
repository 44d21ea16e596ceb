/*
 * Shows past identifications as cards with the label and the photo read from each entry's stored
 * content URI. Tapping the photo opens ResultDescriptionActivity with that result, and tapping the
 * delete area removes the entry through the repository. The list is replaced only by
 * setHistoryList, which redraws every row. Deleting does not change the list itself. The photo is
 * decoded from its URI again on every bind, with no caching.
 */
package com.mm.dogidentifier.adapters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.interfaces.database.entities.History;
import com.mm.dogidentifier.repositories.HistoryRepository;
import com.mm.dogidentifier.ui.ResultDescriptionActivity;
import com.mm.dogidentifier.utils.ParcelableResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private HistoryRepository historyRepository;
    private List<History> histories = new ArrayList<>();
    /**
     * Shared by all rows and holding only the last decoded photo. Each row keeps its own reference
     * through setImageBitmap.
     */
    private Bitmap bitmap;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.observation_card, parent, false);
        // A new repository is created for each new holder and replaces the previous one in this
        // shared field.
        historyRepository = new HistoryRepository(App.getInstance());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        History history = histories.get(position);
        holder.label.setText(history.getLabel());
        holder.specie.setText("");
        try {
            // The stored string is parsed into a Uri, and the whole image is read through the
            // app's ContentResolver.
            bitmap = MediaStore.Images.Media.getBitmap(App.getInstance().getContentResolver(), Uri.parse(history.getUri()));
        } catch (IOException e) {
            // An unreadable photo leaves the row empty, not showing the last decoded one.
            e.printStackTrace();
            bitmap = null;
        }
        // When bitmap is null, this clears the image view, so a recycled row does not show an
        // older photo.
        holder.mainImageView.setImageBitmap(bitmap);

        holder.mainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ResultDescriptionActivity.class);
                // History has nothing for the second ParcelableResult field, so it is passed
                // empty, the same way FavouritesAdapter does it.
                intent.putExtra("parcelableResult", new ParcelableResult(history.getLabel(), "", history.getValue(), history.getAllImageUrl()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NEW_TASK is required because the activity is started from the application
                // context.
                App.getInstance().startActivity(intent);
            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the repository entry is removed; this row stays until the owner calls
                // setHistoryList with a new list.
                historyRepository.delete(history);
                Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.deleted), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setHistoryList(List<History> historyList) {
        this.histories = historyList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return histories.size();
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

/*
 * Gives the UI species filters, their sub-filters and image helpers by passing each call to the
 * shared filter interactor. Only the sub-filter query is recorded in the inherited listener map
 * under the manager's context. getAllFilters passes its listener straight through and records
 * nothing.
 */
package com.mm.dogidentifier.feed.repositories.managers;

import android.content.Context;
import android.widget.ImageView;

import com.google.firebase.storage.StorageReference;
import com.mm.dogidentifier.feed.models.Species;
import com.mm.dogidentifier.feed.repositories.interactors.FilterInteractor;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnDataChangedListener;
import com.mm.dogidentifier.feed.utils.GlideRequests;
import com.mm.dogidentifier.feed.utils.ImageUtil;

public class FilterManager extends FirebaseListenersManager {

    private static final String TAG = FilterManager.class.getSimpleName();

    /**
     * Created lazily; later getInstance calls reuse the first context and ignore the one they
     * pass.
     */
    private static FilterManager instance;

    private Context context;
    private FilterInteractor filterInteractor;

    public static FilterManager getInstance(Context context) {
        if (instance == null) {
            instance = new FilterManager(context);
        }

        return instance;
    }

    public FilterManager(Context context) {
        this.context = context;
        filterInteractor = FilterInteractor.getInstance(context);
    }

    /**
     * The interactor call returns nothing here, so this query is not tracked in the listener map.
     */
    public void getAllFilters(OnDataChangedListener<Species> listener) {
        filterInteractor.getAllFilters(listener);
    }

    /**
     * The live listener is kept under the manager's context, so closing that context's listeners
     * detaches it.
     */
    public void getAllSubFilters(OnDataChangedListener<String> listener,String filter) {
        addListenerToMap(context, filterInteractor.getSubFilters(listener,filter));
    }

    /**
     * Filter images are loaded with the same helper used for dog profile images.
     */
    public void loadImage(GlideRequests glide, String imagePath, ImageView imageView) {
        ImageUtil.loadImageOfDogProfile(glide, imagePath, imageView);
    }

    public StorageReference getImageStorageRef(String imagePath) {
        return filterInteractor.getStorageReference(imagePath);
    }


}

/*
 * Gives screens one entry point for dog profiles: saving a profile with its image, loading profile
 * images and reading dogs from the backend, with each call passed on to the shared profile
 * interactor. The list query and getDog store the listener the interactor returns in the inherited
 * map under the manager's context. getDogSecond stores nothing, so only the first two can be
 * detached through that map.
 */
package com.mm.dogidentifier.feed.repositories.managers;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.google.firebase.storage.StorageReference;
import com.mm.dogidentifier.feed.models.DogProfile;
import com.mm.dogidentifier.feed.repositories.interactors.DogProfileInteractor;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnDataChangedListener;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnDogProfileChangedListener;
import com.mm.dogidentifier.feed.utils.GlideRequests;
import com.mm.dogidentifier.feed.utils.ImageUtil;

public class DogProfileManager extends FirebaseListenersManager {

    private static final String TAG = DogProfileManager.class.getSimpleName();

    /**
     * Created lazily by getInstance; the context passed on that first call is the one kept for
     * every later caller.
     */
    private static DogProfileManager instance;

    private Context context;
    private DogProfileInteractor interactor;

    public static DogProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new DogProfileManager(context);
        }

        return instance;
    }

    /**
     * Public, so callers can also build separate instances; each keeps the given context as the
     * key for its live listeners.
     */
    public DogProfileManager(Context context) {
        this.context = context;
        interactor = DogProfileInteractor.getInstance(context);
    }

    public void createOrUpdateDogProfileWithImage(Uri imageUri, DogProfile dogProfile, DogProfileInteractor.PostUploadListener postUploadListener) {
        interactor.createOrUpdateDogProfileWithImage(imageUri,dogProfile, postUploadListener);
    }

    public void loadImage(GlideRequests glide, String imagePath, ImageView imageView) {
        ImageUtil.loadImageOfDogProfile(glide, imagePath, imageView);
    }

    public StorageReference getImageStorageRef(String imagePath) {
        return interactor.getStorageReference(imagePath);
    }

    /**
     * The live listeners below are kept under the manager's context, so closing that context's
     * listeners detaches them.
     */
    public void getDogsList(OnDataChangedListener<DogProfile> listener,String uid) {
        addListenerToMap(context, interactor.getDogsList(listener,uid));
    }

    public void getDog(String dogId, OnDogProfileChangedListener listener) {
        addListenerToMap(context, interactor.getDog(dogId, listener));
    }
    /**
     * Unlike getDog, nothing the interactor returns is kept in the listener map.
     */
    public void getDogSecond(String dogId, OnDogProfileChangedListener listener) {
        interactor.getDogSecond(dogId, listener);
    }
}

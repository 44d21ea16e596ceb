/*
 * Reads and writes dog profiles under the "dogs" node of a Firebase Realtime Database, reached
 * through the shared DatabaseHelper. A profile gets its key from generateDogProfileId and is
 * written whole by createOrUpdateDogProfile. It is read back in one of three ways: as a live list
 * filtered by author, as a live single profile, or as a one-time single read. List results are
 * built field by field by parseDogList. Single reads are first checked by isDogValid and then
 * mapped by the database's own class conversion. Live listeners are registered with the helper
 * together with their query, and are also returned to the caller.
 */
package com.mm.dogidentifier.feed.repositories.interactors;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;
import com.mm.dogidentifier.ApplicationHelper;
import com.mm.dogidentifier.feed.models.DogProfile;
import com.mm.dogidentifier.feed.repositories.managers.helpers.DatabaseHelper;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnDataChangedListener;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnDogProfileChangedListener;
import com.mm.dogidentifier.feed.utils.ImageUtil;
import com.mm.dogidentifier.feed.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DogProfileInteractor {
    private static final String TAG = DogProfileInteractor.class.getSimpleName();

    private Context context;
    /**
     * Holds the first instance made by getInstance; later calls reuse it, whatever context they
     * pass.
     */
    private static DogProfileInteractor instance;
    private DatabaseHelper databaseHelper;

    public interface PostUploadListener {
        void onUploaded(String dogId);
        void onFailed(String message);
    }

    public static DogProfileInteractor getInstance(Context context) {
        if(instance == null)
            instance = new DogProfileInteractor(context);
        return instance;
    }

    /**
     * The constructor is public, so instances made directly exist alongside the shared one; each
     * one takes the helper from ApplicationHelper when it is constructed.
     */
    public DogProfileInteractor(Context context) {
        this.context = context;
        databaseHelper = ApplicationHelper.getDatabaseHelper();
    }

    /**
     * push() makes a new unique, time-ordered child key on the client without writing anything, so
     * the id can be set on a profile before its first save.
     */
    public String generateDogProfileId() {
        return databaseHelper.getDatabaseReference().child("dogs").push().getKey();
    }


    /**
     * Writes the profile's map as a multi-path update at /dogs/<id>, which replaces the whole
     * node, so any field absent from toMap is removed; an exception is only logged, and the call
     * returns normally.
     */
    public void createOrUpdateDogProfile(DogProfile dogProfile) {
        try {
            Map<String, Object> map = dogProfile.toMap();
            String dogId = dogProfile.getId();
            Map<String, Object> childUpdates = new HashMap<>();
            childUpdates.put("/dogs/" + dogId, map);
            databaseHelper.getDatabaseReference().updateChildren(childUpdates);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void createOrUpdateDogProfileWithImage(final Uri dogProfileImageUri, final DogProfile dogProfile, PostUploadListener listener) {

        // A new profile is given its key first, because the image title is generated from the id.
        if(dogProfile.getId() == null){
            dogProfile.setId(generateDogProfileId());
        }

        ImageUtil.generateDogProfileImageTitle(dogProfile.getId());
    }

    public StorageReference getStorageReference(String path) {
        return databaseHelper.getOriginImageStorageRef(path);
    }

    /**
     * Listens continuously to every dog whose authorId equals the given id, until the returned
     * listener is closed; keepSynced holds this query's data cached locally while it stays attached.
     */
    public ValueEventListener getDogsList(final OnDataChangedListener<DogProfile> provider, String authorId) {
        Query dogsListQuery = databaseHelper.getDatabaseReference()
                .child("dogs")
                .orderByChild("authorId")
                .equalTo(authorId);
        dogsListQuery.keepSynced(true);
        ValueEventListener valueEventListener = dogsListQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The query result is a map from each dog key to that dog's fields; with no match,
                // getValue returns null and parseDogList turns it into an empty list, so the
                // provider still receives an empty list.
                Map<String, Object> dogProfiles = (Map<String, Object>)dataSnapshot.getValue();
                List<DogProfile> dogProfileList = parseDogList(dogProfiles);
                provider.onListChanged(dogProfileList);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                LogUtil.logError(TAG, "getDogsList, onCancelled", new Exception(databaseError.getMessage())); }
        });
        // The listener is recorded with its query in the helper before it is returned to the
        // caller.
        databaseHelper.addActiveListener(valueEventListener, dogsListQuery);
        return valueEventListener;
    }

    /**
     * Builds one DogProfile for each entry whose value is a map, taking the entry key as the id;
     * entries of any other type are skipped, a null input gives an empty list, and the order
     * follows the map's key set.
     */
    public List<DogProfile> parseDogList(Map<String, Object> dogProfiles) {
        final List<DogProfile> dogProfileList = new ArrayList<>();
        if(dogProfiles != null){
            for(String key : dogProfiles.keySet()){
                Object dogProfileValue = dogProfiles.get(key);
                if(dogProfileValue instanceof Map) {
                    Map<String, Object> dogProfileObject = (Map<String, Object>) dogProfileValue;

                    DogProfile dogProfile = new DogProfile();
                    dogProfile.setId(key);
                    dogProfile.setName((String) dogProfileObject.get("name"));
                    // age, lat and lon are read as Long, the type the database returns for whole
                    // numbers; any missing key gives null for that field.
                    dogProfile.setAge((Long) dogProfileObject.get("age"));
                    dogProfile.setAuthorId((String) dogProfileObject.get("authorId"));
                    dogProfile.setBreed((String) dogProfileObject.get("breed"));
                    dogProfile.setGender((String) dogProfileObject.get("gender"));
                    dogProfile.setLat((Long) dogProfileObject.get("lat"));
                    dogProfile.setLon((Long) dogProfileObject.get("lon"));
                    dogProfile.setLocation((String) dogProfileObject.get("location"));
                    dogProfile.setSecondaryBreed((String) dogProfileObject.get("secondaryBreed"));
                    dogProfile.setImageTitle((String) dogProfileObject.get("imageTitle"));

                    dogProfileList.add(dogProfile);
                }
            }
        }
        return dogProfileList;
    }

    /**
     * Stays attached and fires on every change until the returned listener is closed; profiles
     * lacking a required field are silently ignored, so the provider may never be called.
     */
    public ValueEventListener getDog(String dogId, OnDogProfileChangedListener provider) {
        Query dogReference = databaseHelper.getDatabaseReference().child("dogs").child(dogId);
        ValueEventListener valueEventListener = dogReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A dog id with no node gives a null value, and then nothing reaches the provider.
                if(dataSnapshot.getValue() != null && dataSnapshot.exists()){
                    Map<String, Object> dogProfileMap = (Map<String, Object>)dataSnapshot.getValue();
                    // Validation runs on the raw map first, and only then does
                    // getValue(DogProfile.class) map the snapshot onto the class's fields.
                    if(isDogValid(dogProfileMap)){
                        DogProfile dogProfile = dataSnapshot.getValue(DogProfile.class);
                        provider.onObjectChanged(dogProfile);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                provider.onError(databaseError.getMessage());
            }
        });
        databaseHelper.addActiveListener(valueEventListener, dogReference);
        return valueEventListener;
    }

    /**
     * One-shot read of the same node; a cancelled read reaches the provider's onError.
     */
    public void getDogSecond(String dogId, OnDogProfileChangedListener provider) {
        databaseHelper.getDatabaseReference().child("dogs").child(dogId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node gives a null map here; that case, like an invalid profile, ends
                // the read with no callback at all.
                Map<String, Object> dogProfileMap = (Map<String, Object>)dataSnapshot.getValue();
                if(dogProfileMap != null && isDogValid(dogProfileMap)){
                    DogProfile dogProfile = dataSnapshot.getValue(DogProfile.class);
                    provider.onObjectChanged(dogProfile);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                provider.onError(databaseError.getMessage());
            }
        });
    }

    /**
     * True only if all five keys (authorId, name, breed, secondaryBreed and gender) are present,
     * while age, location, the coordinates and imageTitle are optional; for example, a map with
     * name and breed but no gender fails.
     */
    private boolean isDogValid(Map<String, Object> dogProfileMap) {
        return dogProfileMap.containsKey("authorId") && dogProfileMap.containsKey("name") &&
                dogProfileMap.containsKey("breed") && dogProfileMap.containsKey("secondaryBreed") &&
                dogProfileMap.containsKey("gender");
    }

}

/*
 * Supplies filter data from two sources: the species list comes from a Retrofit API call, and the
 * sub-filters of one species come from the Firebase Realtime Database under species/<name>. Both
 * paths report results through OnDataChangedListener.onListChanged. On an error or failure, the
 * API path only logs and reports nothing to the listener. The shared DatabaseHelper comes from
 * ApplicationHelper and also supplies storage references for images.
 */
package com.mm.dogidentifier.feed.repositories.interactors;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;
import com.mm.dogidentifier.ApplicationHelper;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.models.Species;
import com.mm.dogidentifier.feed.repositories.managers.helpers.DatabaseHelper;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnDataChangedListener;
import com.mm.dogidentifier.retrofit.ApiClient;
import com.mm.dogidentifier.retrofit.models.FilterResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterInteractor {
    private static final String TAG = FilterInteractor.class.getSimpleName();
    /**
     * Holds the first instance made by getInstance; later calls return it, whatever context they
     * pass.
     */
    private static FilterInteractor instance;

    private Context context;
    private DatabaseHelper databaseHelper;

    public static FilterInteractor getInstance(Context context) {
        if (instance == null)
            instance = new FilterInteractor(context);

        return instance;
    }

    public FilterInteractor(final Context context) {
        this.context = context;
        databaseHelper = ApplicationHelper.getDatabaseHelper();
    }

    public void getAllFilters(final OnDataChangedListener<Species> onDataChangedListener) {

        // The call runs asynchronously, and with Retrofit on Android its callbacks arrive on the
        // main thread.
        ApiClient.getClient().getFilters().enqueue(new Callback<FilterResponse>() {
            @Override
            public void onResponse(Call<FilterResponse> call, Response<FilterResponse> response) {
                if (response.isSuccessful()) {
                    // A successful HTTP status with flag false, or with no species, ends without
                    // calling the listener.
                    if (response.body().isFlag()) {
                        if (response.body().getSpecies() != null) {
                            List<Species> speciesList = response.body().getSpecies();
                            // Sorts by name and then swaps the first two entries, so the list
                            // needs at least two species; for example, [Bird, Cat, Dog] becomes
                            // [Cat, Bird, Dog].
                            Collections.sort(speciesList, (s1, s2) -> s1.getName().compareTo(s2.getName()));
                            Collections.swap(speciesList, 0, 1);
                            onDataChangedListener.onListChanged(speciesList);
                        }
                    }
                } else {
                    Log.d(TAG, "onResponse: error ");
                }
            }

            @Override
            public void onFailure(Call<FilterResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t);
            }
        });
    }

    /**
     * Turns a map of entries into Species using the name and url of each entry whose value is a
     * map; the keys themselves are dropped, and entries of any other type are skipped.
     */
    private List<Species> parseFilterList(Map<String, Object> filters) {
        final List<Species> filterList = new ArrayList<>();
        if (filters != null) {
            for (String key : filters.keySet()) {
                Object filterObject = filters.get(key);
                if (filterObject instanceof Map) {
                    Map<String, Object> filterMap = (Map<String, Object>) filterObject;

                    Species species = new Species();
                    species.setName((String) filterMap.get("name"));
                    species.setUrl((String) filterMap.get("url"));

                    filterList.add(species);
                }
            }
        }
        return filterList;
    }

    /**
     * Resolves an image title to a storage reference through the same helper that is used for
     * database access.
     */
    public StorageReference getStorageReference(String imageTitle) {
        return databaseHelper.getOriginImageStorageRef(imageTitle);
    }

    /**
     * Reads species/<filterName>, ordered by key, until the returned listener is closed; the
     * database returns such a node as a list when its keys are sequential integers.
     */
    public ValueEventListener getSubFilters(final OnDataChangedListener<String> provider, String filterName) {
        Query getSubFiltersListQuery = databaseHelper.getDatabaseReference()
                .child("species")
                .child(filterName)
                .orderByKey();

        getSubFiltersListQuery.keepSynced(true);
        ValueEventListener valueEventListener = getSubFiltersListQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The node's value is cast to ArrayList; a missing node gives null, and a toast
                // asking the user to try again is shown instead of a callback.
                ArrayList filters = (ArrayList) dataSnapshot.getValue();
                if (filters != null) {
                    final List<String> subFilters = parseSubFilterList(filters);
                    provider.onListChanged(subFilters);
                } else {
                    Toast.makeText(context, context.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        databaseHelper.addActiveListener(valueEventListener, getSubFiltersListQuery);
        return valueEventListener;
    }

    /**
     * Copies the list as strings and drops nulls; the database fills gaps in integer keys with
     * null, so keys 0 and 2 holding "Lab" and "Pug" arrive as [Lab, null, Pug] and come out as
     * [Lab, Pug].
     */
    private List<String> parseSubFilterList(ArrayList filters) {
        final List<String> filterList = new ArrayList<>();
        for (final Object subFilter : filters) {
            if (subFilter != null) {
                filterList.add((String) subFilter);
            }
        }
        return filterList;
    }
}

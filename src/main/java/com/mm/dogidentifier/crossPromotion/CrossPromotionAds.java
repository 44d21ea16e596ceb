/*
 * Fetches the children of the "crossPromotion" node once per getApplicationAd call and keeps them
 * as NodeModel objects. The listener learns only whether any entries arrived, and callers read the
 * entries through getFbNodeModel.
 */
package com.mm.dogidentifier.crossPromotion;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Reads the cross-promotion entries from the Realtime Database and tells the listener whether there is any to show.
 */
public class CrossPromotionAds {

    public interface LoadImageListener {
        void imageLoaded(boolean loaded);
    }

    private final LoadImageListener loadImageListener;
    /**
     * Empty until the first successful read; each read swaps in a new list rather than adding to
     * the old one.
     */
    private ArrayList<NodeModel> fbNodeModel = new ArrayList<>();

    public CrossPromotionAds(Context context, LoadImageListener loadImageListener) {
        this.loadImageListener = loadImageListener;
    }

    public void getApplicationAd() {
        FirebaseDatabase.getInstance().getReference().child("crossPromotion").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                fbNodeModel = new ArrayList<>();
                // Adds one NodeModel per child, in the node's order; the mapping relies on the
                // class's no-argument constructor.
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    fbNodeModel.add(child.getValue(NodeModel.class));
                }
                loadImageListener.imageLoaded(!fbNodeModel.isEmpty());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled or refused read reports false, the same as an empty node.
                loadImageListener.imageLoaded(false);
            }
        });
    }

    public ArrayList<NodeModel> getFbNodeModel() {
        return fbNodeModel;
    }
}

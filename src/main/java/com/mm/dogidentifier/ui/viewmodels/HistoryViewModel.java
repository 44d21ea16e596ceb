/*
 * Gets the history LiveData once, from a new HistoryRepository created in the constructor.
 * Observers that survive configuration changes keep receiving updates from that same object.
 */
package com.mm.dogidentifier.ui.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.mm.dogidentifier.interfaces.database.entities.History;
import com.mm.dogidentifier.repositories.HistoryRepository;

import java.util.List;

public class HistoryViewModel extends AndroidViewModel {
    private LiveData<List<History>> allHistory;

    public HistoryViewModel(@NonNull Application application) {
        super(application);
        allHistory = new HistoryRepository(application).getAllHistory();
    }

    public LiveData<List<History>> getAllHistory() {
        return allHistory;
    }
}

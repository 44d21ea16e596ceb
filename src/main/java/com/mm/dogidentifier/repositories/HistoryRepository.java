/*
 * Sits between the UI and the History table: reads come from one LiveData obtained at
 * construction, while inserts and deletes run off the main thread in one-shot AsyncTasks that each
 * hold the DAO. Writes return at once; observers see the change only after Room's invalidation
 * reruns the query.
 */
package com.mm.dogidentifier.repositories;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.mm.dogidentifier.interfaces.database.ApplicationDataBase;
import com.mm.dogidentifier.interfaces.database.dao.HistoryDao;
import com.mm.dogidentifier.interfaces.database.entities.History;

import java.util.List;

public class HistoryRepository {
    private HistoryDao historyDao;
    private LiveData<List<History>> allHistory;


    public HistoryRepository(Application application){
        ApplicationDataBase database = ApplicationDataBase.getInstance(application);
        historyDao = database.getHistoryDao();
        // Fetched once and shared, so every observer of this repository watches the same query.
        allHistory = historyDao.getAllHistory();
    }

    public void insert(History history){
        // A new task per call, since an AsyncTask executes only once; execute runs tasks one at a
        // time on the default serial executor.
        new InsertHistoryAsyncTask(historyDao).execute(history);
    }

    public void delete(History history){
        new DeleteHistoryAsyncTask(historyDao).execute(history);
    }

    public LiveData<List<History>> getAllHistory() {
        return allHistory;
    }

    private static class InsertHistoryAsyncTask extends AsyncTask<History, Void, Void> {
        HistoryDao historyDao;

        public InsertHistoryAsyncTask(HistoryDao historyDao){
            this.historyDao = historyDao;
        }

        @Override
        protected Void doInBackground(History... histories) {
            // Only the first argument is written; execute is always given one History here.
            historyDao.insert(histories[0]);
            return null;
        }
    }

    private static class DeleteHistoryAsyncTask extends AsyncTask<History, Void, Void> {
        HistoryDao historyDao;

        public DeleteHistoryAsyncTask(HistoryDao historyDao){
            this.historyDao = historyDao;
        }

        @Override
        protected Void doInBackground(History... histories) {
            historyDao.delete(histories[0]);
            return null;
        }
    }

}

/*
 * Gives one shared access point to breed rows in the app database. The constructor gets the DAO
 * through the app-wide context and caches the observable list of all breeds. Single lookups run on
 * an AsyncTask whose result the caller waits for.
 */
package com.mm.dogidentifier.repositories;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.interfaces.database.ApplicationDataBase;
import com.mm.dogidentifier.interfaces.database.dao.BreedDao;
import com.mm.dogidentifier.interfaces.database.entities.Breed;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class BreedRepository {
    private static BreedRepository instance;

    /**
     * Creates the instance lazily on the first call, so the DAO and the cached list are obtained
     * at that moment rather than at class load.
     */
    public static BreedRepository getInstance(){
        if (instance == null)
            instance=new BreedRepository();
        return instance;
    }

    private BreedDao breedDao;
    private LiveData<List<Breed>> allBreeds;


    private BreedRepository(){
        breedDao = ApplicationDataBase.getInstance(App.getInstance()).getBreedDao();
        allBreeds = breedDao.getAllBreeds();
    }

    /**
     * Blocks the calling thread until the background lookup finishes. If the wait is interrupted
     * or the query throws, the stack trace is printed and null is returned.
     */
    public Breed getBreed(String name){
        getBreedAsyncTask getBreedAsyncTask = new getBreedAsyncTask(breedDao);
        Breed breed = null;
        try {
            breed = getBreedAsyncTask.execute(name).get();
            return breed;
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return breed;
    }

    public LiveData<List<Breed>> getAllBreeds() {
        return allBreeds;
    }



    private static class getBreedAsyncTask extends AsyncTask<String, Void, Breed> {
        BreedDao breedDao;

        public getBreedAsyncTask(BreedDao breedDao){
            this.breedDao = breedDao;
        }

        @Override
        protected Breed doInBackground(String... strings) {
            // Only the first name passed to execute is looked up; any further arguments are
            // ignored.
            return breedDao.getBreed(strings[0]);
        }
    }
}

/*
 * Wraps the favourites DAO so that writes and single lookups run on AsyncTasks, each built with
 * the same DAO. The list of all favourites is fetched once in the constructor and handed out as
 * LiveData. Insert, delete and delete-all return before the write finishes, and no result or error
 * reaches the caller. The getFavourite lookup instead waits for its task and turns the row into a
 * yes-or-no answer.
 */
package com.mm.dogidentifier.repositories;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.mm.dogidentifier.interfaces.database.ApplicationDataBase;
import com.mm.dogidentifier.interfaces.database.dao.FavouriteDao;
import com.mm.dogidentifier.interfaces.database.entities.Favourite;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class FavouriteRepository {
    private FavouriteDao favouritesDao;
    private LiveData<List<Favourite>> allFavourites;


    /**
     * Each instance takes the database from the given Application. The DAO and LiveData fetched
     * here are reused by every method of this instance.
     */
    public FavouriteRepository(Application application){
        ApplicationDataBase database = ApplicationDataBase.getInstance(application);
        favouritesDao = database.getFavouriteDao();
        allFavourites = favouritesDao.getAllFavourites();
    }

    public void insert(Favourite favourite){
        new InsertFavouriteAsyncTask(favouritesDao).execute(favourite);
    }

    public void delete(Favourite favourite){
        new DeleteFavouriteAsyncTask(favouritesDao).execute(favourite);
    }

    public void deleteAllFavourites(){
        new DeleteAllFavouritesAsyncTask(favouritesDao).execute();
    }


    /**
     * Reports whether a favourite row exists for the breed name. The caller blocks until the
     * lookup task finishes, and a failed query or interrupted wait leaves favourite null, so the
     * answer reads as false.
     */
    public boolean getFavourite(String breed){
        CheckFavouritesListAsyncTask checkFavouritesListAsyncTask = new CheckFavouritesListAsyncTask(favouritesDao);
        Favourite favourite=null;
        try {
            favourite = checkFavouritesListAsyncTask.execute(breed).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Same as favourite != null; a found row gives true, a missing one false.
        return favourite == null ? false : true;
    }

    public LiveData<List<Favourite>> getAllFavourites() {
        return allFavourites;
    }

private static class InsertFavouriteAsyncTask extends AsyncTask<Favourite, Void, Void> {
    private FavouriteDao favouritesDao;

    public InsertFavouriteAsyncTask(FavouriteDao favouritesDao) {
        this.favouritesDao = favouritesDao;
    }

    @Override
    protected Void doInBackground(Favourite... favourites) {
        // Only the first argument is written; extra favourites passed to execute are ignored.
        favouritesDao.insert(favourites[0]);
        return null;
    }
}

    private static class DeleteFavouriteAsyncTask extends AsyncTask<Favourite, Void, Void> {
        FavouriteDao favouritesDao;

        public DeleteFavouriteAsyncTask(FavouriteDao favouritesDao){
            this.favouritesDao = favouritesDao;
        }

        @Override
        protected Void doInBackground(Favourite... favourites) {
            // As with insert, only the first favourite passed to execute is deleted.
            favouritesDao.delete(favourites[0]);
            return null;
        }
    }

    private static class DeleteAllFavouritesAsyncTask extends AsyncTask<Void, Void, Void>{
        FavouriteDao favouritesDao;

        public DeleteAllFavouritesAsyncTask(FavouriteDao favouritesDao){
            this.favouritesDao = favouritesDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            favouritesDao.deleteAllFavourites();
            return null;
        }
    }

    private static class CheckFavouritesListAsyncTask extends AsyncTask<String, Void, Favourite> {
        FavouriteDao favouritesDao;
        public CheckFavouritesListAsyncTask(FavouriteDao favouritesDao){
            this.favouritesDao = favouritesDao;
        }

        @Override
        protected Favourite doInBackground(String... strings) {
            return favouritesDao.getFavourite(strings[0]);
        }
    }

}

/*
 * Stores Breed rows and adds two operations that also cover each breed's detail, puppy-name and
 * characteristic lists. insertAll writes each breed's three lists through the sibling DAOs, then
 * writes the breed itself. getBreed reads a breed by name, then loads the three lists from the
 * sibling DAOs by the breed's id and attaches them to it. The sibling DAOs come from the shared
 * ApplicationDataBase instance when a BreedDao is constructed.
 */
package com.mm.dogidentifier.interfaces.database.dao;

import androidx.lifecycle.LiveData;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.interfaces.database.ApplicationDataBase;
import com.mm.dogidentifier.interfaces.database.entities.Breed;
import com.mm.dogidentifier.interfaces.database.entities.BreedDetail;
import com.mm.dogidentifier.interfaces.database.entities.Characteristic;
import com.mm.dogidentifier.interfaces.database.entities.PuppyName;

import java.util.List;

public abstract class BreedDao extends BaseDao<Breed> {


    /**
     * These field initializers run during construction, so ApplicationDataBase.getInstance and
     * App.getInstance must already work whenever a BreedDao is created.
     */
    private BreedDetailDao breedDetailDao = ApplicationDataBase.getInstance(App.getInstance())
            .getBreedDetailDao();
    private PuppyNameDao puppyNameDao = ApplicationDataBase.getInstance(App.getInstance())
            .getPuppyNameDao();
    private CharacteristicDao characteristicDao = ApplicationDataBase.getInstance(App.getInstance())
            .getCharacteristicsDao();

    /**
     * Per breed, the child lists are written before the breed row. Each DAO call stands alone and
     * nothing here wraps the loop in one transaction, so if a later step fails, rows already
     * written stay.
     */
    public void insertAll(final List<Breed> list) {

        for (final Breed breed : list) {
            List<BreedDetail> dogBreedDetailList =  breed.getDogBreedDetailList();

            breedDetailDao.insertBreedDetails(dogBreedDetailList);

            List<PuppyName> puppyNameList = breed.getPuppyNames();
            puppyNameDao.insertPuppyName(puppyNameList);

            List<Characteristic> characteristicList = breed.getCharacteristics();
            characteristicDao.insert(characteristicList);

            insert(breed);
        }
    }

    /**
     * Returns the breed, plus the dog breed detail, puppy names and characteristics list.
     *
     * @param breedName the name of the breed.
     *
     * @return the breed from the database, with the detail, the puppy names and characteristics list,
     * or an empty breed if none has the given name.
     */
   public Breed getBreed(final String breedName) {
        // getBreedByName returns null when no row has this name.
        Breed breed = getBreedByName(breedName);
        if (breed != null) {
            List<Characteristic> characteristics =
                    characteristicDao.getBreedCharacteristics(breed.getId());
            List<PuppyName> puppyNames =  puppyNameDao.getBreedPuppyNames(breed.getId());
            List<BreedDetail> breedDetail = breedDetailDao.getBreedDetails(breed.getId());

            breed.setCharacteristics(characteristics);
            breed.setPuppyNames(puppyNames);
            breed.setDogBreedDetailList(breedDetail);
        } else {
            // A missing name yields a new, empty Breed with its lists left as constructed, so
            // callers of getBreed never receive null.
            breed = new Breed();
        }
        return breed;
    }

    public abstract Breed getBreedByName(String breedName);

    public abstract LiveData<List<Breed>> getAllBreeds();

}

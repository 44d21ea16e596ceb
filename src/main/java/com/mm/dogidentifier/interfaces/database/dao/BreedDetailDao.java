package com.mm.dogidentifier.interfaces.database.dao;

import com.mm.dogidentifier.interfaces.database.entities.BreedDetail;

import java.util.List;

/**
 * Access for breed detail rows stored apart from the breed.
 */
public abstract class BreedDetailDao extends BaseDao<BreedDetail> {

    /**
     * Takes the list type that Breed exposes, so a breed's details can be passed in one call.
     */
    public abstract void insertBreedDetails(List<BreedDetail> details);

    /**
     * @param breedId the id of the breed for which the details are returned.
     *
     * @return the list of details for a given breed.
     */
    abstract List<BreedDetail> getBreedDetails(int breedId);
}

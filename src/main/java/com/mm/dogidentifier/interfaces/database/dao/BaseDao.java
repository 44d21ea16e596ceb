package com.mm.dogidentifier.interfaces.database.dao;

/**
 * Base for the data access objects; each subclass binds T to one entity type and supplies the four
 * write operations.
 */
public abstract class BaseDao<T> {

    /**
     * Insert an object in the database.
     *
     * @param obj the object to be inserted.
     */
    public abstract void insert(T obj);

    /**
     * Insert an array of objects in the database.
     *
     * @param obj the objects to be inserted.
     */
    public abstract void insert(T... obj);

    /**
     * Update an object from the database.
     *
     * @param obj the object to be updated
     */
    public abstract void update(T obj);

    /**
     * Delete an object from the database
     *
     * @param obj the object to be deleted
     */
    public abstract void delete(T obj);

}

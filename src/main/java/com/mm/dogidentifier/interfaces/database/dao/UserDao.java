/*
 * Room DAO for User that gets all its operations from BaseDao.
 */
package com.mm.dogidentifier.interfaces.database.dao;

import androidx.room.Dao;

import com.mm.dogidentifier.interfaces.database.entities.User;

@Dao
public abstract class UserDao extends BaseDao<User> {
}

/*
 * Room access for History rows: BaseDao's writes plus an observable list of every stored row.
 */
package com.mm.dogidentifier.interfaces.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;

import com.mm.dogidentifier.interfaces.database.entities.History;

import java.util.List;

@Dao
public abstract class HistoryDao extends BaseDao<History> {

    public abstract LiveData<List<History>> getAllHistory();
}

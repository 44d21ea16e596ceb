/*
 * Turns a list of strings into one JSON array text and back for Room columns, mapping null to null
 * both ways; each call makes a new Gson.
 */
package com.mm.dogidentifier.interfaces.database;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Stores a list of image names as one JSON text column.
 */
public class Converters {

    @TypeConverter
    public static String fromStringList(List<String> list) {
        return list == null ? null : new Gson().toJson(list);
    }

    @TypeConverter
    public static List<String> toStringList(String value) {
        return value == null ? null : new Gson().fromJson(value, new TypeToken<List<String>>() {
        }.getType());
    }
}

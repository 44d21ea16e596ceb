/*
 * Creates one DatabaseHelper on the first request; the method is synchronized so concurrent first
 * calls from several threads still share one instance.
 */
package com.mm.dogidentifier;

import com.mm.dogidentifier.feed.repositories.managers.helpers.DatabaseHelper;

public class ApplicationHelper {
    private static DatabaseHelper databaseHelper;

    public static synchronized DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper();
        }
        return databaseHelper;
    }
}

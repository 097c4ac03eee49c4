/*
 * Holds one Context and a lazily built DictionaryDatabase in static fields; the constructor must
 * run before getDictionary, which builds the dictionary from that context.
 */
package com.dratabex.englishtobengalidictionary.database;

import android.content.Context;

public class DatabaseManager {
    private static Context appContext;
    private static DictionaryDatabase dictionary;

    public DatabaseManager(Context context) {
        appContext = context;
    }

    public static DictionaryDatabase getDictionary() {
        if (dictionary == null)
            dictionary = new DictionaryDatabase(appContext);
        return dictionary;
    }

    public static Context getContext() {
        return appContext;
    }

}

/*
 * Reads and updates a dict_bengali table of words, meanings, a beng_fav flag and a beng_history
 * counter. Because database is static, whichever instance last ran open serves every instance's
 * queries. Query methods return cursors already moved to their first row, and the callers close
 * them. The favorite and history writers each update one row by id and store text values: "1" or
 * "0" for beng_fav, and a decimal count for beng_history.
 */
package com.dratabex.englishtobengalidictionary.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps dict_bengali.sqlite copied from assets into the app's databases folder. The static handle
 * is set only by open, which must run before any query.
 */
public class DictionaryDatabase {

    private static SQLiteDatabase database;
    private final Context context;

    public DictionaryDatabase(Context context) {
        this.context = context;
        // The asset is copied again when the file cannot be opened, or when versionCode differs
        // from the value saved under "db". An app update replaces the copy but keeps its
        // favorites and history: a readable old copy is set aside as dict_bengali.old and its
        // values are put back into the new copy.
        int currentVersion = readPackageInfo().versionCode;
        // When "db" was never saved it reads as 0.
        int lastSeen = PreferenceManager.getDefaultSharedPreferences(context).getInt("db", 0);
        boolean exists = databaseExists();
        // Example: the saved value is 3 and the installed versionCode is 4; the file is renamed,
        // the asset is copied, the old values are merged, and 4 is saved.
        if (!exists || currentVersion != lastSeen) {
            File oldCopy = context.getDatabasePath("dict_bengali.old");
            if (exists)
                context.getDatabasePath("dict_bengali.sqlite").renameTo(oldCopy);
            try {
                copyDatabaseFromAssets();
                // A dict_bengali.old left by an earlier run is also merged here, even when the
                // current file was absent.
                if (oldCopy.exists())
                    keepUserData(oldCopy);
                SharedPreferences.Editor prefEdit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                prefEdit.putInt("db", currentVersion);
                // The version is saved only after a successful copy, so if the copy throws, the
                // next construction tries again.
                prefEdit.commit();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /** Copies beng_fav and beng_history of each id from the old copy, then deletes it. */
    private void keepUserData(File oldCopy) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                context.getDatabasePath("dict_bengali.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // ATTACH makes the old file queryable as schema old on this same connection, so one UPDATE
        // can read from both files.
        db.execSQL("ATTACH DATABASE ? AS old", new Object[]{oldCopy.getPath()});
        // Only rows whose id also exists in the old copy change, and each takes that old row's
        // values; for example, id 42 with beng_fav "1" in the old copy keeps "1".
        db.execSQL("UPDATE dict_bengali SET"
                + " beng_fav = (SELECT o.beng_fav FROM old.dict_bengali o WHERE o.id = dict_bengali.id),"
                + " beng_history = (SELECT o.beng_history FROM old.dict_bengali o WHERE o.id = dict_bengali.id)"
                + " WHERE id IN (SELECT id FROM old.dict_bengali)");
        db.execSQL("DETACH DATABASE old");
        db.close();
        oldCopy.delete();
    }

    private PackageInfo readPackageInfo() {
        PackageInfo packageInfo = null;
        try {
            // Looks up this app's package through DatabaseManager's stored context, so
            // DatabaseManager must be constructed first; on NameNotFoundException the method
            // returns null.
            packageInfo = context.getPackageManager().getPackageInfo(
                    DatabaseManager.getContext().getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    private void copyDatabaseFromAssets() throws IOException {
        File mkFolder = context.getDatabasePath("dict_bengali.sqlite").getParentFile();
        // mkdirs creates the databases folder, which may not exist yet on a fresh install.
        mkFolder.mkdirs();

        InputStream dbInput = context.getAssets().open("dict_bengali.sqlite");
        OutputStream dbOutput = new FileOutputStream(context.getDatabasePath("dict_bengali.sqlite"));

        byte[] buffer = new byte[1024];
        int length;
        try {
            while ((length = dbInput.read(buffer)) > 0) {
                dbOutput.write(buffer, 0, length);
            }
            dbOutput.flush();
        } finally {
            dbOutput.close();
            dbInput.close();
        }
    }

    private boolean databaseExists() {
        SQLiteDatabase db = null;
        try {
            System.out.println("PATH : " +
                    context.getDatabasePath("dict_bengali.sqlite").getPath());
            // Here a file exists only if it opens read-write as SQLite; a missing or unopenable
            // file throws SQLiteException and counts as absent.
            db = SQLiteDatabase.openDatabase(
                    context.getDatabasePath("dict_bengali.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (db != null)
            db.close();

        return db != null;
    }

    public DictionaryDatabase open() {
        Log.i("FTSDATAbase", "DB Open");
        // Returns this so calls can be chained, as in getDictionary().open(); each call replaces
        // the static handle.
        database = SQLiteDatabase.openDatabase(
                context.getDatabasePath("dict_bengali.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        return this;
    }

    public void markFavorite(final String ID) {

        Cursor cursor = database.query("dict_bengali", new String[]{"id", "beng_word", "beng_meaning", "beng_fav"}, "id=?", new String[]{ID}, null, null, null);
        cursor.moveToFirst();
        ContentValues contentValues = new ContentValues();
        contentValues.put("beng_fav", "1");
        // The update alone sets beng_fav to "1"; the queried cursor is not read, and an unknown id
        // changes no rows.
        database.update("dict_bengali", contentValues, "id = ?", new String[]{
                ID
        });
        cursor.close();
    }

    public Cursor getAllWords() {
        // rowid is aliased _id, the column CursorAdapter requires; in this projection beng_word is
        // column 2 and beng_meaning is column 3.
        Cursor cursor = database.query("dict_bengali", new String[]{"rowid _id", "id", "beng_word", "beng_meaning", "beng_fav"}, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor searchByPrefix(String searchString) {

        // "cat" becomes "cat%", so only words beginning with the input match; SQLite's LIKE
        // ignores ASCII letter case by default.
        Cursor cursor = database.query("dict_bengali", new String[]{"rowid _id", "id", "beng_word", "beng_meaning", "beng_fav"}, "beng_word LIKE ?", new String[]{searchString + "%"}, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public int getWordCount() {
        try {
            // Counts by running a full query; any failure, including open not having run, returns
            // 0.
            Cursor cursor = database.rawQuery("Select * from dict_bengali", null);
            int count = cursor.getCount();
            cursor.close();
            return count;
        } catch (Exception ex) {
            return 0;
        }
    }


    public Cursor getWordById(String wordID) {
        // select * returns the table's own column order, not the projections used elsewhere; when
        // the id is absent, the empty cursor is returned unmoved.
        Cursor cursor = database.rawQuery("select * from dict_bengali where id = ?", new String[]{wordID});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }

        return cursor;
    }

    public Cursor getHistory() {
        // Only rows whose beng_history is above '0' are listed, so clearHistory's "0" removes a
        // word from this list.
        Cursor cursor = database.query("dict_bengali", new String[]{"id", "beng_word", "beng_meaning"}, "beng_history>'0' ", null, null, null, "beng_history");
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public void incrementHistory(final String ID) {
        Cursor cursor = database.query("dict_bengali", new String[]{"id", "beng_word", "beng_meaning", "beng_history"}, "id=?", new String[]{ID}, null, null, null);
        cursor.moveToFirst();
        // Column 3 of this projection is beng_history; "4" is read, and "5" is written back.
        int value = (Integer.parseInt(cursor.getString(3)) + 1);
        Log.d("Key : ", "New VAlue : " + value);
        ContentValues contentValues = new ContentValues();
        contentValues.put("beng_history", String.valueOf(value));
        database.update("dict_bengali", contentValues, "id = ?", new String[]{
                ID
        });
        cursor.close();
    }

    public Cursor getFavorites() {
        // Favorites are rows with beng_fav '1', ordered by beng_history as in getHistory.
        Cursor cursor = database.query("dict_bengali", new String[]{"id", "beng_word", "beng_meaning"}, "beng_fav='1' ", null, null, null, "beng_history");

        if (cursor != null) {
            System.out.println(cursor.getCount());
            cursor.moveToFirst();
        }

        return cursor;
    }

    public void clearHistory(final String ID) {
        Cursor cursor = database.query("dict_bengali", new String[]{"id", "beng_word", "beng_meaning", "beng_fav", "beng_history"}, "id=?", new String[]{ID}, null, null, null);
        cursor.moveToFirst();
        ContentValues contentValues = new ContentValues();
        // Only the count is reset; beng_fav is untouched, so a favorite stays a favorite.
        contentValues.put("beng_history", "0");
        database.update("dict_bengali", contentValues, "id = ?", new String[]{
                ID
        });
        cursor.close();
    }

    public void unmarkFavorite(final String ID) {

        Cursor cursor = database.query("dict_bengali", new String[]{"id", "beng_word", "beng_meaning", "beng_fav"}, "id=?", new String[]{ID}, null, null, null);
        cursor.moveToFirst();
        ContentValues contentValues = new ContentValues();
        // Only beng_fav changes, so the word keeps its history count.
        contentValues.put("beng_fav", "0");
        database.update("dict_bengali", contentValues, "id = ?", new String[]{
                ID
        });
        cursor.close();
    }
}

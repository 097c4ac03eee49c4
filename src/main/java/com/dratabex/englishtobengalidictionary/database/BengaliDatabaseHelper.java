/*
 * Manages a bengali.sqlite file in the app's databases folder. ensureDatabaseCopied copies the
 * bundled asset over the file when it is missing, and onUpgrade deletes the file when the version
 * rises. searchWords fills the shared AppState id and word lists with up to four prefix matches
 * after clearing them and TranslatorFragment's four candidate views. openDatabase keeps its own
 * read-write handle in database, and close releases it along with the helper's own handle.
 */
package com.dratabex.englishtobengalidictionary.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dratabex.englishtobengalidictionary.AppState;
import com.dratabex.englishtobengalidictionary.TranslatorFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BengaliDatabaseHelper extends SQLiteOpenHelper {


    private SQLiteDatabase database;
    private final Context context;

    public BengaliDatabaseHelper(Context context) {
        // Version 1 is passed and onCreate is empty, so the schema and rows come only from the
        // copied asset.
        super(context, "bengali.sqlite", null, 1);
        this.context = context;
        Log.d("Bengali : pakeg", context.getPackageName());
        Log.e("Bengali : pakeg", context.getPackageName());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            Log.v("Database Upgrade", "Database version higher than old.");
            // Once the file is gone, the next ensureDatabaseCopied call copies a fresh one from
            // assets.
            deleteDatabaseFile();
        }
    }

    private boolean databaseFileExists() {
        try {
            File file = context.getDatabasePath("bengali.sqlite");
            return file.exists();
        } catch (SQLiteException e) {
            return false;
        }
    }

    /**
     * Copies in 1 KB chunks; read returns -1 at end of stream, which ends the loop.
     */
    private void copyDatabaseFromAssets() throws IOException {
        OutputStream dbOutputStream = new FileOutputStream(context.getDatabasePath("bengali.sqlite"));
        InputStream dbInputStream = context.getAssets().open("bengali.sqlite");
        byte[] buffer = new byte[1024];
        int length;
        try {
            while ((length = dbInputStream.read(buffer)) > 0) {
                dbOutputStream.write(buffer, 0, length);
            }
            dbOutputStream.flush();
        } finally {
            dbInputStream.close();
            dbOutputStream.close();
        }
    }


    public void ensureDatabaseCopied() {
        if(databaseFileExists()) {
            Log.v("DB Exists", "db exists");

        }
        if (!databaseFileExists()) {
            // getReadableDatabase lets the helper create the file and its folder, and close then
            // drops that handle before the asset bytes are written over the file.
            getReadableDatabase();
            try {
                close();
                copyDatabaseFromAssets();
            } catch (IOException ex) {
                // The IOException is rethrown as an Error, which catch (Exception) blocks in
                // callers do not catch.
                throw new Error("Error copying database");
            }
        }
    }
    public boolean searchWords(String inputText){
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cur = null;
        try{
            AppState.wordList.clear();
            AppState.idList.clear();
            TranslatorFragment.candidateText1.setText("");
            TranslatorFragment.candidateText2.setText("");
            TranslatorFragment.candidateText3.setText("");
            TranslatorFragment.candidateText4.setText("");
            // The input is bound as a parameter with % appended, so "ap" becomes "ap%" and matches
            // words that start with it; ORDER BY and LIMIT 4 keep the first four alphabetically,
            // one for each candidate view.
            cur = db.rawQuery("SELECT id, word FROM bangali where word like ? Order by word ASC limit 4 ", new String[]{inputText + "%"});

            // With no match, moveToFirst fails and getString throws inside the try, so the empty
            // catch leaves both lists empty; true is returned either way.
            cur.moveToFirst();
            do {
                AppState.idList.add(cur.getString(cur.getColumnIndex("id")));
                AppState.wordList.add(cur.getString(cur.getColumnIndex("word")));
                Log.d("Bengali: nm_search", AppState.wordList.toString());
                Log.d("Bengali: ID_search", AppState.idList.toString());
            }while(cur.moveToNext());
        }catch (Exception e){}
        cur.close();
        return true;
    }

    public void deleteDatabaseFile() {

        File file = context.getDatabasePath("bengali.sqlite");
        if (file.exists()) {
            file.delete();
            System.out.println("delete database file.");
        }
    }

    /** Also closes the handle that openDatabase opened. */
    @Override
    public synchronized void close() {
        if (database != null)
            database.close();
        super.close();
    }

    public void openDatabase() {
        // Opens by full path, apart from the helper's own connection.
        database = SQLiteDatabase.openDatabase(
                context.getDatabasePath("bengali.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);

        Log.d("Bengali : ", database.isOpen() ? "database is open" : "database is not open");
    }

}

/*
 * Checks the dictionary layer against the asset copy. It covers the copy into the app's database
 * folder and its queries, favourites and history kept as marks on rows, a fresh copy made only
 * when the stored version differs and carrying the marks across, and the Bengali word list copied
 * and searched into AppState. It also covers the dialog setting and the web view client. setUp
 * drops the cached dictionary first, because each test gets new app folders.
 */
package com.dratabex.englishtobengalidictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.dratabex.englishtobengalidictionary.database.BengaliDatabaseHelper;
import com.dratabex.englishtobengalidictionary.database.DatabaseManager;
import com.dratabex.englishtobengalidictionary.database.DictionaryDatabase;
import com.dratabex.englishtobengalidictionary.database.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    private Context context;
    private DictionaryDatabase dictionary;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.dropCachedDictionary();
        new DatabaseManager(context);
        // open returns the database object itself, so the tests query through the one instance
        // this call makes.
        dictionary = DatabaseManager.getDictionary().open();
    }

    /**
     * Starts at the first row whatever the cursor's position, collects one named column and closes
     * the cursor; a cursor with no rows gives an empty list.
     */
    private static List<String> column(Cursor cursor, String name) {
        List<String> values = new ArrayList<>();
        for (boolean row = cursor.moveToFirst(); row; row = cursor.moveToNext())
            values.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
        cursor.close();
        return values;
    }

    @Test
    public void dictionaryIsCopiedFromTheAssetsAndQueried() {
        assertTrue(context.getDatabasePath("dict_bengali.sqlite").exists());
        assertEquals(40, dictionary.getWordCount());
        Cursor all = dictionary.getAllWords();
        // Columns 2 and 3 are read without moving the cursor, so getAllWords returns it already on
        // its first row, apple with its meaning.
        assertEquals("apple", all.getString(2));
        assertEquals("আপেল", all.getString(3));
        assertEquals(40, column(all, "beng_word").size());
        // The prefix match gives the three words starting with b in no fixed order, hence the
        // sort; an unmatched prefix gives no rows.
        assertEquals(List.of("beautiful", "bird", "book"), column(dictionary.searchByPrefix("b"), "beng_word").stream().sorted().toList());
        assertEquals(List.of(), column(dictionary.searchByPrefix("xyz"), "beng_word"));
        assertEquals(List.of("book"), column(dictionary.getWordById("2"), "beng_word"));
    }

    @Test
    public void favouritesAndHistoryListOnlyTheRowsMarked() {
        // Word 5 is marked and then unmarked, so only 2 stays a favourite.
        dictionary.markFavorite("2");
        dictionary.markFavorite("5");
        dictionary.unmarkFavorite("5");
        assertEquals(List.of("2"), column(dictionary.getFavorites(), "id"));

        dictionary.incrementHistory("3");
        dictionary.incrementHistory("3");
        dictionary.incrementHistory("7");
        // Word 3 was counted twice but is listed once, so history gives each id a single row; the
        // sort removes any dependence on row order.
        assertEquals(List.of("3", "7"), column(dictionary.getHistory(), "id").stream().sorted().toList());
        dictionary.clearHistory("3");
        assertEquals(List.of("7"), column(dictionary.getHistory(), "id"));
    }

    @Test
    public void theCopyIsMadeAgainOnlyWhenTheVersionCodeDiffersKeepingFavouritesAndHistory() {
        dictionary.markFavorite("2");
        dictionary.incrementHistory("3");
        // The installed copy is edited directly, so the test can see whether the next open copies
        // the asset over it.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(context.getDatabasePath("dict_bengali.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        copy.execSQL("UPDATE dict_bengali SET beng_meaning = 'old' WHERE id = 1");
        copy.close();
        // A second open with the stored version unchanged keeps the edited file; the earlier
        // dictionary object still reads it and finds old.
        new DictionaryDatabase(context).open();
        assertEquals("old", column(dictionary.getAllWords(), "beng_meaning").get(0));

        // Setting the "db" preference to 0 makes the stored version differ, which forces a fresh
        // copy on the next open.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("db", 0).commit();
        new DictionaryDatabase(context).open();
        assertEquals("আপেল", column(dictionary.getAllWords(), "beng_meaning").get(0));
        assertEquals(List.of("2"), column(dictionary.getFavorites(), "id"));
        assertEquals(List.of("3"), column(dictionary.getHistory(), "id"));
        // No dict_bengali.old file is left behind after the recopy, and the stored version becomes
        // 1.
        assertFalse(context.getDatabasePath("dict_bengali.old").exists());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("db", 0));
    }

    @Test
    public void bengaliWordsAreCopiedSearchedAndCopiedAgainAfterAnUpgrade() {
        // searchWords first blanks the translator page's suggestion views.
        Robolectric.buildActivity(MainActivity.class).setup();
        BengaliDatabaseHelper helper = new BengaliDatabaseHelper(context);
        // onUpgrade deletes the installed file, as the next assertion shows, so
        // ensureDatabaseCopied has to copy it back.
        helper.onUpgrade(helper.getReadableDatabase(), 1, 2);
        helper.close();
        assertFalse(context.getDatabasePath("bengali.sqlite").exists());

        helper.ensureDatabaseCopied();
        // A match returns true and fills wordList with the four words that begin with the letter,
        // in this order.
        assertTrue(helper.searchWords("ক"));
        assertEquals(List.of("কথা", "কলম", "কাজ", "কেমন"), AppState.wordList);
        assertEquals(4, AppState.idList.size());
        // A search with no match empties wordList rather than keeping the previous results.
        helper.searchWords("xyz");
        assertEquals(List.of(), AppState.wordList);
    }

    @Test
    public void showDialogIsFalseUntilSet() {
        assertFalse(SettingsStore.getShowDialog(context));
        SettingsStore.setShowDialog(context, true);
        assertTrue(SettingsStore.getShowDialog(context));
    }

    @Test
    public void linksLoadInTheSameWebView() {
        WebView webView = new WebView(context);
        InAppWebViewClient client = new InAppWebViewClient();
        webView.setWebViewClient(client);
        // The client returns true, meaning it handled the link itself, and loads it in the view it
        // was given.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/word"));
        assertEquals("https://example.org/word", shadowOf(webView).getLastLoadedUrl());
    }
}

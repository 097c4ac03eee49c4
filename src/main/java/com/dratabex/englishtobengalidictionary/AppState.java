/*
 * Holds app-wide static fields: the translation address, the word and id lists that a dictionary
 * search fills for the suggestion bar, the key-to-text maps for the three keyboard modes, the ad
 * counters and a connectivity check. Every field is public and mutable, so any class, tests
 * included, can reset or reassign it between uses.
 */
package com.dratabex.englishtobengalidictionary;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static state shared by the fragments and BengaliDatabaseHelper.
 */
public class AppState {

    /** Asset path of the Bengali font. */
    public static final String FONT_PATH = "fonts/Lohit-Bengali.ttf";

    /**
     * Address of the translation service, ending in the separator before "sl=bn". The system
     * property "translator.baseUrl" points it elsewhere; by default it is the stand-in in stubs/.
     */
    public static String baseUrl = System.getProperty("translator.baseUrl", "http://localhost:8089/translate?");

    /** Filled by BengaliDatabaseHelper.searchWords. */
    public static ArrayList<String> wordList = new ArrayList<String>();
    /**
     * Filled by the same search as wordList, with as many entries: a four-word match gives four
     * ids.
     */
    public static ArrayList<String> idList = new ArrayList<String>();
    /** The suggestions that TranslatorFragment shows: the same list as wordList. */
    public static ArrayList<String> candidates = wordList;

    /** View id of a key to the text it commits, one map for each keyboard mode. */
    public static HashMap<Integer, String> lowerCaseMap = new HashMap<Integer, String>();
    public static HashMap<Integer, String> upperCaseMap = new HashMap<Integer, String>();
    public static HashMap<Integer, String> symbolMap = new HashMap<Integer, String>();

    /** Translation requests sent, for the interstitial ad. */
    public static int keyCount = 0;
    public static boolean appResumed = false;

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, and the result is then false.
        return netInfo != null && netInfo.isConnected();
    }
}

/*
 * Stores and reads one boolean, "ShowDialog", in the default shared preferences. It reads false
 * until it is first set, and setShowDialog commits synchronously, so the value is written before
 * the method returns.
 */
package com.dratabex.englishtobengalidictionary.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsStore {

    static SharedPreferences getSharedPrefs(Context ctx){
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setShowDialog(Context ctx, boolean x){
        SharedPreferences.Editor editor = getSharedPrefs(ctx).edit();
        editor.putBoolean("ShowDialog", x);
        editor.commit();
    }

    public static boolean getShowDialog(Context ctx){
        return getSharedPrefs(ctx).getBoolean("ShowDialog", false);
    }

}

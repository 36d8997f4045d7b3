/*
 * Reads and writes single int, float and String values in the app's default SharedPreferences,
 * fetching that store again on each call. Overloads that take an int use it as a string resource
 * id and use that resource's text as the key. String overloads use the key as given, so both forms
 * reach the same entry when the texts match. Each write opens its own editor and calls commit,
 * which stores the value synchronously before returning.
 */
package zh.wang.android.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * for shared preferences
 * 
 */
public class DefaultPreferencesHelper {

    /**
     * Returns defValue when the key is absent; if the key holds a value of another type, getInt
     * throws ClassCastException.
     */
    static public int readInt(Context context, int id, int defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(context.getString(id), defValue);
    }

    static public int readInt(Context context, String id_string, int defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(id_string, defValue);
    }

    static public void writeInt(Context context, int id, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(context.getString(id), value);
        edit.commit();
    }

    static public void writeInt(Context context, String id_string, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(id_string, value);
        edit.commit();
    }
    
    static public float readFloat(Context context, int id, float defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getFloat(context.getString(id), defValue);
    }

    static public void writeFloat(Context context, int id, float value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat(context.getString(id), value);
        edit.commit();
    }

    /**
     * Returns defaultValue when the key is missing, and that default may be null.
     */
    static public String readString(Context context, int id, String defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(context.getString(id), defaultValue);
    }

    static public void writeString(Context context, int id, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(context.getString(id), value);
        edit.commit();
    }
}

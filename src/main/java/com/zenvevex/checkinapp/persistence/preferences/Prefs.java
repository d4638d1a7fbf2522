/*
 * Wraps the app's default SharedPreferences with typed reads and writes that tolerate null. A null
 * context leaves prefs null, after which every write does nothing and every read returns its
 * default. Most writes use apply, which updates memory at once and writes to disk in the
 * background, while clear uses commit, which writes before returning. Dates are stored as longs
 * with 0 meaning absent, and JSON as its string form, so a null date or null JSON written reads
 * back as null or as an empty array or object.
 */
package com.zenvevex.checkinapp.persistence.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.zenvevex.checkinapp.common.time.UTCDate;
import com.zenvevex.checkinapp.common.validator.StringValidator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Prefs {

    private final SharedPreferences prefs;

    private Prefs( Context context ){

        if( context == null ){
            prefs = null;
        } else {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public static Prefs from( Context context ){
        return new Prefs( context );
    }

    /**
     * Commits an editor that holds no changes.
     */
    public void commit(){

        if( prefs == null ){
            return;
        }

        prefs.edit().commit();
    }

    public void remove( String[] keys ){

        if( prefs == null ){
            return;
        }

        // Unlike remove(String), keys here are not checked for blank values, and all removals go
        // out in a single apply.
        if( keys == null || keys.length == 0 ){
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        for( String key : keys ){
            editor.remove( key );
        }

        editor.apply();
    }

    public void remove( String key ){

        // Ignores any key that StringValidator.isBlank rejects.
        if( prefs == null || StringValidator.isBlank(key) ){
            return;
        }

        prefs.edit().remove(key).apply();
    }

    public boolean contains( String key ){

        if( prefs == null || StringValidator.isBlank(key) ){
            return false;
        }

        return prefs.contains( key );
    }

    public void clear(){

        if( prefs == null ){
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    public void put( String key, String value ){

        if( prefs == null || key == null){
            return;
        }

        prefs.edit().putString(key, value ).apply();
    }

    public void put( String key, int value ){

        if( prefs == null || key == null){
            return;
        }

        prefs.edit().putInt(key, value ).apply();
    }

    public void put( String key, boolean value){

        if( prefs == null || key == null){
            return;
        }

        prefs.edit().putBoolean(key, value ).apply();
    }

    public void put( String key, UTCDate date ){

        if( prefs == null || key == null ){
            return;
        }

        // A null date is stored as 0, which getUTCDate reads back as null. A date whose getTime()
        // is exactly 0 also reads back as null.
        prefs.edit().putLong( key, date != null ? date.getTime() : 0 ).apply();
    }

    public void put( String key, JSONArray json ){

        if( prefs == null || key == null ){
            return;
        }

        // A null array is stored as "[]", so getJSONArray returns an empty array for it.
        prefs.edit().putString( key, json != null ? json.toString() : "[]" ).apply();
    }

    public void put( String key, JSONObject json ){

        if( prefs == null || key == null ){
            return;
        }

        prefs.edit().putString( key, json != null ? json.toString() : "{}" ).apply();
    }

    public UTCDate getUTCDate( String key ){

        if( prefs == null || key == null){
            return null;
        }

        long milliseconds = prefs.getLong(key, 0);

        // 0 marks a missing value, whether the key is absent or a null date was stored.
        return milliseconds != 0 ? new UTCDate(milliseconds) : null;
    }

    public String getString( String key ){

        if( prefs == null || key == null){
            return null;
        }

        // An absent key returns "", while a null context or a null key returns null.
        return prefs.getString(key, "");
    }

    public String getString( String key, String defValue ){

        if( prefs == null || key == null){
            return defValue;
        }

        return prefs.getString(key, defValue);
    }

    public boolean getBoolean( String key ){

        if( prefs == null || key == null){
            return false;
        }

        return prefs.getBoolean(key, false);
    }

    public JSONArray getJSONArray( String key ){

        if( prefs == null || key == null){
            return new JSONArray();
        }

        String value = prefs.getString(key, "[]");

        // Stored text that does not parse, such as "abc", gives an empty array instead of an
        // exception.
        try {
            return new JSONArray(value);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public JSONObject getJSONObject( String key ){

        if( prefs == null || key == null){
            return new JSONObject();
        }

        String value = prefs.getString(key, "{}");

        // Unparseable stored text gives an empty object instead of an exception.
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public int getInt(String key){

        if( prefs == null || key == null){
            return 0;
        }

        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int defValue ){

        if( prefs == null || key == null){
            return defValue;
        }

        return prefs.getInt(key, defValue);
    }
}

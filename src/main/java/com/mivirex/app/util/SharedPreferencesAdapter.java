/*
 * Stores values of T as Moshi JSON strings in SharedPreferences and reads them back, one instance
 * per preferences object. The ParameterizedType overloads have the same bodies and serve generic
 * types such as lists; Java picks them over the Type ones when the argument's static type is
 * ParameterizedType.
 */
package com.mivirex.app.util;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class SharedPreferencesAdapter<T> {
    SharedPreferences mSharedPreferences;
    public SharedPreferencesAdapter(SharedPreferences sharedPreferences){
        mSharedPreferences = sharedPreferences;
    }
    @Nullable
    public final T load(String key, Type type){
        try {
            String jsonObjectString = mSharedPreferences.getString(key, "");
            // An absent key and a stored empty string both return null, as does malformed JSON,
            // which Moshi reports as an IOException. For example, a stored false read with
            // Boolean.class gives Boolean.FALSE.
            if(!jsonObjectString.equals("")){
                Moshi moshi = new Moshi.Builder().build();
                // The type must describe T; the adapter is not checked against it here.
                JsonAdapter<T> jsonAdapter = moshi.adapter(type);
                return jsonAdapter.fromJson(jsonObjectString);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public final T load(String key, ParameterizedType type){
        try {
            String jsonObjectString = mSharedPreferences.getString(key, "");
            if(!jsonObjectString.equals("")){
                Moshi moshi = new Moshi.Builder().build();
                JsonAdapter<T> jsonAdapter = moshi.adapter(type);
                return jsonAdapter.fromJson(jsonObjectString);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void save(T object, String key, Type type){
        // Saving null removes the key, so a later load returns null.
        if(object == null){
            mSharedPreferences.edit().remove(key).apply();
        }else{
            Moshi moshi = new Moshi.Builder().build();
            JsonAdapter<T> jsonAdapter = moshi.adapter(type);
            String jsonObjectString = jsonAdapter.toJson(object);
            // apply writes to disk in the background, while a load right after already sees the
            // new string.
            mSharedPreferences.edit().putString(key, jsonObjectString).apply();
        }
    }

    public void save(T object, String key, ParameterizedType type){
        if(object == null){
            mSharedPreferences.edit().remove(key).apply();
        }else{
            Moshi moshi = new Moshi.Builder().build();
            JsonAdapter<T> jsonAdapter = moshi.adapter(type);
            String jsonObjectString = jsonAdapter.toJson(object);
            mSharedPreferences.edit().putString(key, jsonObjectString).apply();
        }
    }
}

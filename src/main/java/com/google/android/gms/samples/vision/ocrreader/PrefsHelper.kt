/*
 * Stores and reads the chosen language code under one key in the app's default shared preferences;
 * reads fall back to "en" when nothing is stored.
 */
package com.google.android.gms.samples.vision.ocrreader

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class PrefsHelper(val context: Context) {

    private var sharedPreferences: SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(context)

    fun getLanguage() : String? {
        return this.sharedPreferences?.getString("LANGUAGE_KEY", "en")
    }

    fun setLanguage(lang : String){
        this.sharedPreferences?.edit()?.putString("LANGUAGE_KEY", lang)?.apply()
    }

}

package com.google.android.gms.samples.vision.ocrreader

import android.support.multidex.MultiDexApplication

import com.google.android.gms.ads.MobileAds

/**
 * Application class runs BEFORE main launcher activity, init necesary services here
 */
class OcrApplication : MultiDexApplication() {

    /**
     * The ads SDK is initialised once per process, before any activity tries to load an ad.
     */
    override fun onCreate() {
        super.onCreate()

        //initialize ad service
        MobileAds.initialize(this)

    }

}

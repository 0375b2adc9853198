package com.google.android.gms.samples.vision.ocrreader.utils

import android.content.Context

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.samples.vision.ocrreader.R

class InterstitialAdSingleton private constructor(listener: OnAdClosedListener?) {

    companion object {
        private var instance: InterstitialAdSingleton? = null
        private var interstitialAd: InterstitialAd? = null
        private var listener: OnAdClosedListener? = null

        /**
         * The lock holds no second null check, so racing first calls can each build an instance
         * and the last one wins. Each call hands on its listener, so the latest caller hears the close.
         */
        fun getInstance(listener: OnAdClosedListener?) = (instance ?: synchronized(this) {
            InterstitialAdSingleton(listener).also {
                instance = it
            }
        }).also { this.listener = listener }
    }

    fun loadAd(context: Context) {
        interstitialAd = InterstitialAd(context).apply {
            adUnitId = context.resources.getString(R.string.admob_interstitial_id)
            loadAd(AdRequest.Builder().build())
            // The listener is attached after loadAd is called.
            adListener = object : AdListener() {
                override fun onAdClosed() {
                    // Closing reaches the listener given to the latest getInstance, or nothing when
                    // that was null.
                    listener?.adClosed()
                }
            }
        }

    }

    fun showAd() {
        // Does nothing when loadAd has not been called.
        interstitialAd?.show()
    }

    fun getLoaded(): Boolean = interstitialAd?.isLoaded ?: false

    interface OnAdClosedListener {
        fun adClosed()
    }
}

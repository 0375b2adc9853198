/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves (ad services are not rebuilt):
 * only the members the app calls. An ad "loads" at once and each call is written to the log; no ad is
 * fetched or drawn.
 */
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View

private const val TAG = "Ads"

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {
        Log.i(TAG, "initialized")
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdClosed() {}
}

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun loadAd(request: AdRequest) {
        Log.i(TAG, "banner loaded")
    }
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        isLoaded = true
        Log.i(TAG, "interstitial $adUnitId loaded")
    }

    fun show() {
        Log.i(TAG, "interstitial shown")
        adListener?.onAdClosed()
    }
}

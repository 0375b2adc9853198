/*
 * Shows the splash layout and starts loading the shared interstitial ad. After three seconds it
 * opens the capture screen and finishes itself, so back does not return here.
 */
package com.google.android.gms.samples.vision.ocrreader

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity

import com.google.android.gms.samples.vision.ocrreader.utils.InterstitialAdSingleton

/**
 * Splash class. Loads the interstitial ad, then opens the capture screen after a short delay
 */
class SplashActivity : AppCompatActivity() {

    private lateinit var mInterstitialAd : InterstitialAdSingleton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        mInterstitialAd = InterstitialAdSingleton.getInstance(null)
        mInterstitialAd.loadAd(this.applicationContext)

        // Handler() binds to the main looper, so this block runs on the UI thread; the delay is in
        // milliseconds.
        Handler().postDelayed({

            val intent = Intent(this, OcrCaptureActivity::class.java )
            startActivity(intent)
            finish()

        }, 3000)

    }

}

/*
 * Drives the splash and capture screens under Robolectric. The splash test advances the main
 * looper's clock in two steps around its three-second handoff. The photo tests go through
 * takePhoto, which clicks Capture, answers the camera request with a chosen Bitmap and returns
 * whatever the capture screen starts in reply. The ad tests check the shared
 * InterstitialAdSingleton through its loaded flag, the "Ads" log and a close listener.
 */
package com.google.android.gms.samples.vision.ocrreader

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore
import android.widget.Button
import com.google.android.gms.samples.vision.ocrreader.utils.InterstitialAdSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartAndCaptureTest {

    @Test
    fun splashLoadsTheAdAndOpensTheCaptureScreenAfterThreeSeconds() {
        assertTrue(RuntimeEnvironment.getApplication() is OcrApplication)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Building the splash with setup runs its creation, after which the shared interstitial
        // must already report loaded.
        assertTrue(InterstitialAdSingleton.getInstance(null).getLoaded())

        // After 2900 ms nothing has started. After 100 ms more, at 3000 ms, the capture screen
        // must be started and the splash finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(OcrCaptureActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun photoOfPrintedTextShowsTheAdAndOpensTheTranslateScreenWithIt() {
        // Loading first makes getLoaded true, so the capture screen takes the showAd path whose
        // log line is checked below.
        InterstitialAdSingleton.getInstance(null).loadAd(RuntimeEnvironment.getApplication())
        val photo = BitmapFactory.decodeStream(javaClass.getResourceAsStream("/two_lines.png"))

        val next = takePhoto(photo)

        assertEquals(TranslateActivity::class.java.name, next!!.component!!.className)
        // The bundled image must be read as two text blocks, joined by one newline.
        assertEquals("Hello world\nGood morning", next.getStringExtra(TranslateActivity.TEXT_KEY))
        assertTrue(ShadowLog.getLogsForTag("Ads").any { it.msg == "interstitial shown" })
    }

    @Test
    fun closingTheAdReachesTheLatestScreensListener() {
        var closed = false
        InterstitialAdSingleton.getInstance(null)
        // A first call passes null and a later one a listener; closing the ad must reach the later
        // listener.
        InterstitialAdSingleton.getInstance(object : InterstitialAdSingleton.OnAdClosedListener {
            override fun adClosed() { closed = true }
        }).apply { loadAd(RuntimeEnvironment.getApplication()); showAd() }
        assertTrue(closed)
    }

    @Test
    fun photoWithoutTextToastsAndStays() {
        // A plain white bitmap gives the recognizer no text, so the screen toasts and starts
        // nothing, and takePhoto returns null.
        val blank = Bitmap.createBitmap(320, 110, Bitmap.Config.ARGB_8888)
        blank.eraseColor(Color.WHITE)

        assertNull(takePhoto(blank))
        assertEquals("No Text Found!", ShadowToast.getTextOfLatestToast())
    }

    /** Presses Capture, hands the camera app's request its photo and returns what the screen starts next. */
    private fun takePhoto(photo: Bitmap): Intent? {
        val capture = Robolectric.buildActivity(OcrCaptureActivity::class.java).setup().get()
        capture.findViewById<Button>(R.id.btn_capture).performClick()
        val request = shadowOf(capture).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        // Clearing drops the recorded camera intent, so the next started activity can only be one
        // that the result handling started.
        shadowOf(capture).clearNextStartedActivities()

        shadowOf(capture).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
        return shadowOf(capture).nextStartedActivity
    }
}

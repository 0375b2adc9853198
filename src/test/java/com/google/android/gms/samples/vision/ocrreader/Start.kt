package com.google.android.gms.samples.vision.ocrreader

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import android.widget.EditText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app under Robolectric, its host, as Android would: the manifest's application and launcher
 * activity, then each screen the app opens, printed. The test run leaves it out; run it by name, as the
 * README says. Given -Dphoto=FILE, the run also plays the camera app: it presses Capture, hands back the
 * photo and prints the translate screen's text once the service has had time to answer.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.simpleName}")
        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val capture = launch(shadowOf(splash).nextStartedActivity)

        val photo = System.getProperty("photo") ?: return
        capture.findViewById<View>(R.id.btn_capture).performClick()
        val request = shadowOf(capture).nextStartedActivityForResult.intent
        shadowOf(capture).clearNextStartedActivities()
        shadowOf(capture).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("data", BitmapFactory.decodeFile(photo)))
        val translate = launch(shadowOf(capture).nextStartedActivity ?: return println("No text found"))
        repeat(50) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        println("Text: ${translate.findViewById<EditText>(R.id.text_to_translate).text}")
    }

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        println("Screen: ${screen.simpleName}")
        return Robolectric.buildActivity(screen, intent).setup().get()
    }
}

/*
 * Sends the Capture button's press to the camera app. When that app returns OK with a Bitmap under
 * "data", this screen runs the text recognizer over the Bitmap and joins the found blocks by
 * newlines. It then shows the interstitial if that ad has loaded, and opens TranslateActivity with
 * the text under TEXT_KEY; with no text it toasts and stays.
 */
package com.google.android.gms.samples.vision.ocrreader

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity
import android.widget.Button
import android.widget.Toast

import com.google.android.gms.samples.vision.ocrreader.utils.InterstitialAdSingleton
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.text.TextRecognizer

/**
 * Capture screen. Takes a photo through the camera app, reads its text and opens the translate screen with it
 */
class OcrCaptureActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ocr_capture)

        findViewById<Button>(R.id.btn_capture).setOnClickListener {
            // The request code ties the camera's answer to onActivityResult, which ignores any
            // other code.
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE_REQUEST)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera app hands back the photo as a Bitmap under the extra "data".
        val photo = data?.getParcelableExtra<Bitmap>("data")
        // A cancelled capture or a null intent leaves photo null, so this returns before any
        // recognition runs.
        if (requestCode != CAPTURE_REQUEST || resultCode != Activity.RESULT_OK || photo == null) return

        val blocks = TextRecognizer.Builder(this).build().detect(Frame.Builder().setBitmap(photo).build())
        // Blocks are read by index 0 until size through valueAt, so blocks "Hello world" and "Good
        // morning" give "Hello world\nGood morning".
        val text = (0 until blocks.size()).joinToString("\n") { blocks.valueAt(it).value }
        if (text.isEmpty()) {
            Toast.makeText(this, "No Text Found!", Toast.LENGTH_SHORT).show()
            return
        }

        val interstitialAd = InterstitialAdSingleton.getInstance(null)
        // An ad not yet loaded is skipped; the translate screen opens either way.
        if (interstitialAd.getLoaded()) {
            interstitialAd.showAd()
        }

        val intent = Intent(this, TranslateActivity::class.java)
        intent.putExtra(TranslateActivity.TEXT_KEY, text)
        startActivity(intent)
    }

    companion object {
        private const val CAPTURE_REQUEST = 1
    }

}

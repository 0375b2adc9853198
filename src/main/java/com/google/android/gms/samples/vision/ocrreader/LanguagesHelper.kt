/*
 * Reads the raw languages resource into a String using the context passed in. Each call to
 * loadAssetFile opens its own stream, copies it through a byte buffer and returns the text.
 */
package com.google.android.gms.samples.vision.ocrreader

import android.content.Context

import java.io.ByteArrayOutputStream
import java.io.IOException

class LanguagesHelper(private val context: Context) {

    /**
     * Built on first access from the same context.
     */
    val helper : LanguagesHelper by lazy {
        LanguagesHelper(context)
    }

    fun loadAssetFile(): String {

            val resources = context.resources
            var stream = resources.openRawResource(R.raw.languages)

            var baos: ByteArrayOutputStream? = null
            try {
                // The buffer is sized from available(), so the whole resource is read in one call.
                val buffer = ByteArray(stream.available())
                stream.read(buffer)

                baos = ByteArrayOutputStream()
                baos.write(buffer)

                baos.close()
                stream.close()

            } catch (e: IOException) {
                e.printStackTrace()
            }
            return baos.toString()

        }

}

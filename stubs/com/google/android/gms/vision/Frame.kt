/*
 * Replacement for the Mobile Vision API's Frame, which no registry here serves: only the members the
 * app calls. TextRecognizer (text/) reads the bitmap it holds.
 */
package com.google.android.gms.vision

import android.graphics.Bitmap

class Frame private constructor(val bitmap: Bitmap) {

    class Builder {
        private var bitmap: Bitmap? = null

        fun setBitmap(bitmap: Bitmap) = apply { this.bitmap = bitmap }

        fun build() = Frame(bitmap!!)
    }
}

/*
 * Replacement for the Mobile Vision text recognizer, which no registry here serves: only the members
 * the app calls. It hands the photo on to Debian's tesseract (packages tesseract-ocr, tesseract-ocr-eng).
 */
package com.google.android.gms.vision.text

import android.content.Context
import android.graphics.Bitmap
import android.util.SparseArray
import com.google.android.gms.vision.Frame
import java.io.File

class TextBlock(val value: String)

class TextRecognizer private constructor() {

    class Builder(context: Context) {
        fun build() = TextRecognizer()
    }

    /**
     * Writes the photo as a PNG file, runs `tesseract FILE stdout` on it and returns one block for
     * each paragraph it prints, in order (paragraphs are separated by blank lines).
     */
    fun detect(frame: Frame): SparseArray<TextBlock> {
        val png = File.createTempFile("frame", ".png")
        png.outputStream().use { frame.bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val process = ProcessBuilder("tesseract", png.path, "stdout")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start()
        val text = process.inputStream.bufferedReader().readText()
        process.waitFor()
        png.delete()

        val blocks = SparseArray<TextBlock>()
        text.split(Regex("\n\\s*\n")).map { it.trim() }.filter { it.isNotEmpty() }
                .forEachIndexed { i, paragraph -> blocks.put(i, TextBlock(paragraph)) }
        return blocks
    }
}

package com.google.android.gms.samples.vision.ocrreader.data

/**
 * One entry of res/raw/languages.json: the name the spinner shows and the code sent to the service.
 */
data class Language(val name: String, val code: String)

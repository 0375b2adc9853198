/*
 * Shows text handed in through an intent extra in an editable field, lets the user pick a target
 * language from a spinner, and sends the field's text off for translation each time a language is
 * selected, writing the result back into the same field. init wires it all up: it builds the
 * language list from an asset file, restores the saved target code, and attaches the listeners.
 * The spinner listener stores the chosen code and calls translateText. The Volley request it
 * queues returns through responseListener to parseResponse. The copy, clear and share buttons all
 * work on that same field and show a toast instead when it is empty.
 */
package com.google.android.gms.samples.vision.ocrreader

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageButton
import android.support.v7.widget.AppCompatSpinner
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.samples.vision.ocrreader.data.Language
import com.google.android.gms.samples.vision.ocrreader.data.VolleySingleton
import com.google.android.gms.samples.vision.ocrreader.utils.AnalyticsClass
import com.google.gson.Gson

import java.util.HashMap

import org.json.JSONArray

class TranslateActivity : AppCompatActivity() {

    /**
     * Resolved on first use, which happens in init after setContentView; touching it before the
     * layout is set would find no view.
     */
    private val spinner: AppCompatSpinner by lazy {
        findViewById<AppCompatSpinner>(R.id.spinner)
    }

    /**
     * Starts as the intent extra, then translateText overwrites it with the field's current text
     * before each request, and getParams reads it from here.
     */
    private lateinit var textToTranslate: String
    /**
     * Target language code shared between the spinner listener, the saved preference and
     * getParams.
     */
    private  lateinit var  destLanguage: String

    private var errorListener: Response.ErrorListener? = null
    private  lateinit var responseListener: Response.Listener<String>
    private  lateinit var volleyClient: VolleySingleton
    private  lateinit var analyticsClass: AnalyticsClass
    private  lateinit var  prefsHelper: PrefsHelper
    private  lateinit var  languagesHelper :LanguagesHelper

     private  lateinit var  adView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translate)

        init()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun init(){
        analyticsClass = AnalyticsClass(this)
        analyticsClass.sendScreenAnalytics(this, "Translate Screen Launched")

        // One listener serves every request, so each successful response ends in parseResponse.
        responseListener = Response.Listener<String>(this::parseResponse)
        volleyClient = VolleySingleton(this)
        adView = findViewById<AdView>(R.id.ad_banner)
        adView.loadAd(AdRequest.Builder().build())
        // The launching code supplies this text under the companion's TEXT_KEY.
        textToTranslate = intent.getStringExtra(TEXT_KEY)
        prefsHelper = PrefsHelper(this)
        println(textToTranslate)

        findViewById<AppCompatEditText>(R.id.text_to_translate).setText(textToTranslate)
        languagesHelper = LanguagesHelper(this)



        // Falls back to "en" when no language has been saved yet.
        destLanguage = prefsHelper.getLanguage() ?: "en"

        val languagesArray = languagesHelper.loadAssetFile()

        // The asset holds a JSON array of Language objects; the spinner shows their names and
        // requests use their codes.
        val languagesList = Gson().fromJson(languagesArray, Array<Language>::class.java).toMutableList()

        val languagesName = languagesList.map { it.name }

        // Gives -1 when the saved code is not in the list.
        val langPos = languagesList.indexOfFirst { it.code == destLanguage }

        spinner.adapter = ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, languagesName)
        // The selection is set before the listener below is attached.
        spinner.setSelection(langPos)

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                analyticsClass.sendEventAnalytics("Language Selection", "Changed")
                // Maps the position back to a code by name, so if two entries share a name, the
                // first entry's code wins.
                val languageCode = languagesList.first { it.name == languagesName[position] }.code

                destLanguage = languageCode
                // Saved so that the next launch restores this choice through getLanguage.
                prefsHelper.setLanguage(destLanguage)
                println(languageCode)
                translateText()
            }
        }

        // copy to clipboard Text
        findViewById<AppCompatImageButton>(R.id.btn_copy).setOnClickListener {

            val textOutput = findViewById<AppCompatEditText>(R.id.text_to_translate)
            // Copy, clear and share each check the field the same way and stop with a toast when
            // it is empty.
            if (textOutput.text.toString().length == 0){
                Toast.makeText(this@TranslateActivity, "No Text Found!", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            analyticsClass.sendEventAnalytics("Copy to clipboard button", "Tapped")
            copyTextToClipboard(this@TranslateActivity, findViewById<AppCompatEditText>(R.id.text_to_translate).text.toString())
        }

        // delete text from input field
        findViewById<AppCompatImageButton>(R.id.btn_delete).setOnClickListener {
            val textOutput = findViewById<AppCompatEditText>(R.id.text_to_translate)
            if (textOutput.text.toString().length == 0){
                Toast.makeText(this@TranslateActivity, "No Text Found!", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            analyticsClass.sendEventAnalytics("Text clear button", "Tapped")
            findViewById<AppCompatEditText>(R.id.text_to_translate).setText(null)
        }

        // share  text from input field
        findViewById<AppCompatImageButton>(R.id.btn_share).setOnClickListener {
            val textOutput = findViewById<AppCompatEditText>(R.id.text_to_translate)
            if (textOutput.text.toString().length == 0){
                Toast.makeText(this@TranslateActivity, "No Text To Share!", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val sendIntent = Intent()
            // A plain-text send intent, wrapped in a chooser below so the user picks the target
            // app.
            sendIntent.action = Intent.ACTION_SEND;
            sendIntent.putExtra(Intent.EXTRA_TEXT,findViewById<AppCompatEditText>(R.id.text_to_translate).text.toString())
            sendIntent.type = "text/plain";
            analyticsClass.sendEventAnalytics("Share text button", "Tapped")
            startActivity(Intent.createChooser(sendIntent, "Share To"));
        }

    }



    /**
     * Expects a top-level array whose first element is an array of segments, each segment holding
     * its translated chunk at index 0. For example, [[["Hola ","Hello "],["mundo","world"]]]
     * yields "Hola mundo". Any occurrence of "%20" in a chunk becomes a space.
     */
    private fun parseResponse(res: String) {
        try {
            val segments = JSONArray(res).get(0) as JSONArray
            val translation = StringBuilder()
            for (k in 0 until segments.length()) {
                val segment = segments.get(k) as JSONArray
                translation.append(segment.get(0).toString().replace("%20", " "))
            }
            // The segments, joined in order, replace the text that was sent, so the field shows the result.
            findViewById<AppCompatEditText>(R.id.text_to_translate).setText(translation)
        } catch (e: Exception) {
            // A missing index or a non-array element throws here, leaving the field unchanged.
            Toast.makeText(this@TranslateActivity, "Server response error", Toast.LENGTH_SHORT).show()

        }
    }


    /**
     * The up arrow closes the activity, and the call still goes to super, whose result is
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when(item?.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)

    }



    private fun translateText() {
        // The endpoint can be overridden by a system property; otherwise the default URL is used.
        val url = System.getProperty("translate.url", "https://translate.googleapis.com/translate_a/single")
        println(url)

        // The text is read from the field, not the original extra, so after one translation the
        // next language change translates the previous result.
        textToTranslate = findViewById<AppCompatEditText>(R.id.text_to_translate).text.toString()
        volleyClient.addToRequestQueue(
                object : StringRequest(Request.Method.POST, url, responseListener, Response.ErrorListener { error ->
                    println("error ${error.localizedMessage}")
                    Toast.makeText(this@TranslateActivity, "Network error", Toast.LENGTH_SHORT).show()
                }) {
                    // Volley turns these pairs into the form-encoded POST body. "sl" asks the
                    // service to detect the source language, and "tl" is the chosen target code.
                    override fun getParams(): MutableMap<String, String> {
                        val params = HashMap<String, String>()
                        params.put("client", "gtx")
                        params.put("sl", "auto")
                        params.put("tl", destLanguage)
                        params.put("dt", "t")
                        params.put("q", textToTranslate)
                        params.put("ie", "UTF-8")
                        params.put("oe", "UTF-8")

                        return params
                    }

                    // These headers replace the defaults, so User-Agent is the only header sent.
                    override fun getHeaders(): MutableMap<String, String> {
                        val headers: MutableMap<String, String> = mutableMapOf()
                        headers.put("User-Agent", "Mozilla/5.0")

                        return headers
                    }
                }
        )
    }


    /**
     * The new clip replaces whatever is on the clipboard, under the label "Copied Text".
     */
    private fun copyTextToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Copied Text", text)
        clipboard.primaryClip = clip

        Toast.makeText(applicationContext, "Copied to clipboard", Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Key for the intent extra that carries the text to translate into this activity.
         */
        const val TEXT_KEY = "EXTRA_TEXT_TRANSLATE"
    }

}

/*
 * Runs TranslateActivity under Robolectric against a local HTTP server. The server records each
 * URL-decoded request form and answers with the current reply. JUnit builds a new instance for
 * each test, so each test gets its own server on a free port, its URL in "translate.url" before
 * any screen opens, and an empty request list. awaitReply waits for the background request, then
 * runs the app's handling of the answer on the main looper.
 */
package com.google.android.gms.samples.vision.ocrreader

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.google.android.gms.samples.vision.ocrreader.data.Language
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import org.junit.After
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
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

@RunWith(RobolectricTestRunner::class)
class TranslateActivityTest {

    /**
     * Read from the source tree relative to the working directory, so the spinner can be compared
     * entry by entry in the file's order.
     */
    private val languages = Gson().fromJson(File("src/main/res/raw/languages.json").readText(), Array<Language>::class.java)
    private val requests = mutableListOf<String>()
    /**
     * Two segments, "Un\n" and "Deux", which the screen is expected to join into "Un\nDeux".
     */
    private var reply = """[[["Un\n"],["Deux"]]]"""

    /** Stands for the translate service: keeps each form it is sent and answers [reply]. */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") {
            // The whole body is decoded at once, so assertions can look for "q=one\ntwo" with a
            // real newline.
            requests.add(URLDecoder.decode(it.requestBody.readBytes().decodeToString(), "UTF-8"))
            // Length 0 sends the reply without a declared length; closing the body ends it.
            it.sendResponseHeaders(200, 0)
            it.responseBody.use { body -> body.write(reply.toByteArray()) }
        }
        start()
        System.setProperty("translate.url", "http://127.0.0.1:${address.port}/")
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun opensWithTheTextAndTheSavedLanguage() {
        // Saved before opening, so the screen starts with German selected.
        PrefsHelper(RuntimeEnvironment.getApplication()).setLanguage("de")
        val screen = open("one\ntwo")
        val spinner = screen.findViewById<Spinner>(R.id.spinner)

        assertEquals("one\ntwo", field(screen).text.toString())
        assertEquals(languages.map { it.name }, (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        assertEquals("German", spinner.selectedItem)
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == "screen Translate Screen Launched" })
        assertTrue(ShadowLog.getLogsForTag("Ads").any { it.msg == "banner loaded" })
    }

    @Test
    fun translatesOnOpeningAndIntoEachChosenLanguage() {
        val screen = open("one\ntwo")
        awaitReply(1)
        // With no language saved, the opening request targets "en" and sends the intent's text.
        assertTrue(requests[0].contains("tl=en") && requests[0].contains("q=one\ntwo"))
        assertEquals("Un\nDeux", field(screen).text.toString())

        val french = languages.indexOfFirst { it.code == "fr" }
        screen.findViewById<Spinner>(R.id.spinner).setSelection(french)
        awaitReply(2)
        // The second request sends the field's translated text, not the original.
        assertTrue(requests[1].contains("tl=fr") && requests[1].contains("q=Un\nDeux"))
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("event Language Selection") })
        // A newly opened screen starts on French, so the choice outlives the screen.
        assertEquals(french, open("three").findViewById<Spinner>(R.id.spinner).selectedItemPosition)
    }

    @Test
    fun replyOfAnotherShapeIsAnError() {
        // An object where the nested array is expected must give the error toast and leave the
        // field unchanged.
        reply = """{"error": "quota"}"""
        val screen = open("one")
        awaitReply(1)
        assertEquals("Server response error", ShadowToast.getTextOfLatestToast())
        assertEquals("one", field(screen).text.toString())
    }

    @Test
    fun copiesSharesAndClearsTheFieldButNotAnEmptyOne() {
        val screen = open("one")
        val clipboard = screen.getSystemService(ClipboardManager::class.java)

        screen.findViewById<View>(R.id.btn_copy).performClick()
        assertEquals("one", clipboard.primaryClip!!.getItemAt(0).text)
        screen.findViewById<View>(R.id.btn_share).performClick()
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("one", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        screen.findViewById<View>(R.id.btn_delete).performClick()
        assertEquals("", field(screen).text.toString())

        // With the field now empty, each button toasts instead of acting; share has its own
        // message.
        for ((button, toast) in listOf(R.id.btn_copy to "No Text Found!", R.id.btn_delete to "No Text Found!",
                R.id.btn_share to "No Text To Share!")) {
            ShadowToast.reset()
            screen.findViewById<View>(button).performClick()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // The empty share started no chooser; the earlier chooser was already taken from the
        // queue.
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun upArrowClosesTheScreen() {
        val screen = open("one")
        shadowOf(screen).clickMenuItem(android.R.id.home)
        assertTrue(screen.isFinishing)
    }

    private fun open(text: String): TranslateActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), TranslateActivity::class.java)
        return Robolectric.buildActivity(TranslateActivity::class.java, intent.putExtra(TranslateActivity.TEXT_KEY, text)).setup().get()
    }

    private fun field(screen: TranslateActivity) = screen.findViewById<EditText>(R.id.text_to_translate)

    /** Runs the main looper until the server has had [count] requests and the app has handled the reply. */
    private fun awaitReply(count: Int) {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        val end = System.currentTimeMillis() + 10_000
        // Waits until the server has seen count requests and the main looper has work queued,
        // taken as the reply posted back, giving up after 10 seconds. For count 2, the first
        // request alone does not end the wait.
        while ((requests.size < count || looper.isIdle) && System.currentTimeMillis() < end) Thread.sleep(20)
        // Runs the queued handling, so the field or toast reflects the reply.
        looper.idle()
    }
}

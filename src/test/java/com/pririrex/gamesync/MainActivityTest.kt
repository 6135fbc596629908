package com.pririrex.gamesync

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val apk = Random.nextBytes(100_000)

    private fun prefs() = app.getSharedPreferences(MainActivity.PREFS, 0)
    private fun setServer(url: String) = prefs().edit().putString("server_url", url).commit()

    private fun start(url: String): MainActivity {
        setServer(url)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?
    private fun MainActivity.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun waitForLogin(activity: MainActivity) = waitUntil { activity.shows(R.id.loginView) }

    private fun MainActivity.logIn(username: String, password: String, remember: Boolean = false) {
        waitForLogin(this)
        findViewById<EditText>(R.id.usernameInput).setText(username)
        findViewById<EditText>(R.id.passwordInput).setText(password)
        findViewById<CheckBox>(R.id.rememberMeCheckbox).isChecked = remember
        findViewById<View>(R.id.loginButton).performClick()
    }

    private fun MainActivity.waitForLoginError(message: Int) {
        val error = findViewById<TextView>(R.id.loginErrorText)
        waitUntil { error.visibility == View.VISIBLE }
        assertEquals(app.getString(message), error.text.toString())
        assertEquals(View.GONE, findViewById<View>(R.id.webView).visibility)
    }

    @Test
    fun newerVersionOffersUpdateAndLaterGoesOnToLogin() = GameSyncServer(2, false, apk).use { server ->
        val activity = start(server.url)
        waitUntil { dialog() != null }
        assertEquals(app.getString(R.string.update_available), shadowOf(dialog()).title)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loginView).visibility)
        dialog()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitForLogin(activity)
    }

    @Test
    fun requiredUpdateOffersNoLater() = GameSyncServer(2, true, apk).use { server ->
        start(server.url)
        waitUntil { dialog() != null }
        assertEquals(app.getString(R.string.update_required), shadowOf(dialog()).title)
        assertEquals(View.GONE, dialog()!!.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)
    }

    @Test
    fun sameVersionOrFailedCheckGoesStraightToLogin() {
        GameSyncServer(1, false, apk).use { waitForLogin(start(it.url)) }
        waitForLogin(start("http://127.0.0.1:1"))
        assertNull(dialog())
    }

    @Test
    fun backgroundCheckShowsDialogWhenBackInFront() = GameSyncServer(2, false, apk).use { server ->
        setServer("http://127.0.0.1:1")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitForLogin(controller.get())
        setServer(server.url)
        controller.pause().stop().restart().start().resume()
        waitUntil { dialog() != null }
        assertEquals(app.getString(R.string.update_available), shadowOf(dialog()).title)
    }

    @Test
    fun updateNowDownloadsApkAndHandsItToInstaller() = GameSyncServer(2, false, apk).use { server ->
        val activity = start(server.url)
        waitUntil { dialog() != null }
        dialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        var intent: Intent? = null
        waitUntil { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        assertEquals(100, activity.downloadProgressBar!!.progress)
        assertEquals("Preparazione installazione...", activity.downloadProgressText!!.text)
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        assertEquals("application/vnd.android.package-archive", intent!!.type)
        assertEquals("com.pririrex.gamesync.fileprovider", intent!!.data!!.authority)
        assertArrayEquals(apk, activity.contentResolver.openInputStream(intent!!.data!!)!!.readBytes())
    }

    @Test
    fun failedDownloadShowsDownloadError() {
        val server = GameSyncServer(2, false, apk)
        start(server.url)
        waitUntil { dialog() != null }
        server.close()
        dialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.download_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun loginOpensAnsweredUrlAndRemembersCredentials() = GameSyncServer(1, false, apk).use { server ->
        val activity = start(server.url)
        activity.logIn("mario", "segreta", remember = true)
        waitUntil { activity.shows(R.id.webView) }
        assertEquals("${server.url}/home", shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loginView).visibility)
        assertEquals("mario", prefs().getString("username", null))
        assertEquals("segreta", prefs().getString("password", null))
    }

    @Test
    fun emptyFieldSendsNothing() = GameSyncServer(1, false, apk).use { server ->
        val activity = start(server.url)
        activity.logIn("mario", "")
        activity.waitForLoginError(R.string.login_error_empty)
        assertEquals(0, server.logins)
    }

    @Test
    fun wrongPasswordAndNoServerShowTheirErrors() {
        GameSyncServer(1, false, apk).use { server ->
            val activity = start(server.url)
            activity.logIn("mario", "sbagliata", remember = true)
            activity.waitForLoginError(R.string.login_error_invalid)
            assertNull(prefs().getString("username", null))
        }
        val activity = start("http://127.0.0.1:1")
        activity.logIn("mario", "segreta")
        activity.waitForLoginError(R.string.login_error_network)
    }

    @Test
    fun autoLoginOpensWebViewFromSavedCredentials() = GameSyncServer(1, false, apk).use { server ->
        prefs().edit().putString("username", "mario").putString("password", "segreta").commit()
        val activity = start(server.url)
        waitUntil { activity.shows(R.id.webView) }
        assertEquals("${server.url}/home", shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loginView).visibility)
    }
}

// The start: Android is the host and Robolectric plays it here. Starts the GameSync server
// stand-in with a newer version that serves target/resources.ap_ as its APK, points server_url
// at it, launches MainActivity and prints the first screen it settles on.
package com.pririrex.gamesync

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start(): Unit = GameSyncServer(2, false, File("target/resources.ap_").readBytes()).use { server ->
        RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREFS, 0).edit()
            .putString("server_url", server.url).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screens = mapOf("splash" to R.id.splashView, "login form" to R.id.loginView, "WebView" to R.id.webView)
        fun visible() = screens.filterValues { activity.findViewById<View>(it).visibility == View.VISIBLE }.keys
        val end = System.currentTimeMillis() + 10_000
        while ((visible() == setOf("splash") && ShadowAlertDialog.getLatestAlertDialog() == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        println("GameSync started against ${server.url}")
        println("Visible: ${visible().joinToString()}")
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?)?.let { dialog ->
            val buttons = listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE).map { dialog.getButton(it) }
            println("Dialog: ${shadowOf(dialog).title}")
            println("Buttons: ${buttons.filter { it.visibility == View.VISIBLE }.joinToString { it.text }}")
        }
    }
}

/*
 * Launches the app's start screen through AndroidHost after arranging stored account state, and
 * checks where it leads: setup without login, the map, or setup with login. When the server is
 * down, it also checks that an error shows and that refresh works.
 */
package ru.zenrodor.velorent.starter

import android.view.View
import android.widget.Button
import android.widget.TextView
import apphost.AndroidHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.TestAccounts
import ru.zenrodor.velorent.core.data.AuthHolder
import ru.zenrodor.velorent.core.pojo.GetTokenAnswer
import ru.zenrodor.velorent.core.util.ECNUtils
import ru.zenrodor.velorent.core.util.Preferences
import ru.zenrodor.velorent.map.MapActivity
import ru.zenrodor.velorent.setup.SetupActivity
import android.provider.Settings

@RunWith(RobolectricTestRunner::class)
class StarterActivityTest {

    /**
     * True when the named activity becomes current within the 8000 passed to AndroidHost.run.
     */
    private fun startAndWaitFor(screen: Class<*>): Boolean {
        AndroidHost.launch()
        return AndroidHost.run(8000) { screen.isInstance(AndroidHost.current) }
    }

    /**
     * False when the current activity's intent has no such extra.
     */
    private fun withLogin() = AndroidHost.current.intent.getBooleanExtra(SetupActivity.BUNDLE_WITH_LOGIN, false)

    /**
     * Stores a token the server never issued, so the token check fails and the starter must log in
     * again.
     */
    private fun staleToken() = AuthHolder(AndroidHost.app).setAuth(GetTokenAnswer().apply { token = "stale" })

    @Test
    fun noStoredPasswordOpensSetupWithoutLogin() {
        AndroidHost.boot()
        assertTrue(startAndWaitFor(SetupActivity::class.java))
        assertFalse(withLogin())
    }

    @Test
    fun acceptedTokenOpensMapAndStaleTokenLogsInAgain() {
        TestAccounts.signedIn()
        assertTrue(startAndWaitFor(MapActivity::class.java))

        TestAccounts.signedIn()
        staleToken()
        assertTrue(startAndWaitFor(MapActivity::class.java))
        // The re-login replaced the stored token.
        assertNotEquals("stale", AuthHolder(AndroidHost.app).getAuth()!!.token)
    }

    @Test
    fun staleTokenWithWrongPasswordOpensSetupWithLogin() {
        TestAccounts.signedIn()
        staleToken()
        val app = AndroidHost.app
        val ecn = ECNUtils()
        val key = ecn.generateKey(Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID))
        // Encrypts with the same ANDROID_ID key the app uses, so the app reads a wrong but
        // well-formed password and its login fails.
        Preferences.setPassword(app, ecn.encryptMsg("not-the-password", key))
        assertTrue(startAndWaitFor(SetupActivity::class.java))
        assertTrue(withLogin())
    }

    @Test
    fun serverDownShowsErrorAndRefreshTriesAgain() {
        TestAccounts.signedIn()
        // withServerDown returns the block's value, so the same starter is used for the refresh
        // once the server is back.
        val starter = AndroidHost.withServerDown {
            val starter = AndroidHost.launch()
            val error = starter.findViewById<TextView>(R.id.tv_error_box)
            assertTrue(AndroidHost.run(8000) { error.isShown && error.text.isNotEmpty() })
            assertEquals(starter.getString(R.string.server_is_not_available_now), error.text.toString())
            starter
        }
        val refresh = starter.findViewById<Button>(R.id.btn_refresh)
        assertEquals(View.VISIBLE, refresh.visibility)
        refresh.performClick()
        assertTrue(AndroidHost.run(8000) { AndroidHost.current is MapActivity })
    }
}

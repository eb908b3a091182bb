/*
 * Drives the setup flow through AndroidHost under Robolectric and checks each step against the API
 * server behind it. view, shown, waitFor and click read the current activity's views and the
 * fragment in content_fragment, wait on a condition and press buttons. toSignIn and toRegistration
 * chain on these helpers, so a test that starts through either begins with AndroidHost.boot and
 * launch. What the user can't see, such as SMS codes and stored accounts, is read back from
 * AndroidHost.server().
 */
package ru.zenrodor.velorent.setup

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.support.design.widget.TextInputLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import apphost.AndroidHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedMessageQueue
import org.robolectric.shadows.ShadowToast
import ru.zenrodor.velorent.BuildConfig
import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.TestAccounts
import ru.zenrodor.velorent.core.data.AuthHolder
import ru.zenrodor.velorent.core.util.ECNUtils
import ru.zenrodor.velorent.core.util.Preferences
import ru.zenrodor.velorent.map.MapActivity
import ru.zenrodor.velorent.setup.fragments.RegisterUserFragment
import ru.zenrodor.velorent.setup.fragments.RulesFragment
import ru.zenrodor.velorent.setup.fragments.SetupInfoFragment
import ru.zenrodor.velorent.setup.fragments.SignInFragment
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class SetupTest {

    private val app get() = AndroidHost.app

    /**
     * The !! makes a missing id fail at once with a NullPointerException; the caller picks T, as
     * in view<EditText>.
     */
    private fun <T : View> view(id: Int): T = AndroidHost.current.findViewById<T>(id)!!

    /**
     * Null when the current activity is not a SetupActivity, as after login, or when the container
     * is empty, so type checks on it are then false.
     */
    private fun shown(): Fragment? =
            (AndroidHost.current as? SetupActivity)?.supportFragmentManager?.findFragmentById(R.id.content_fragment)

    /**
     * Hands the condition and 15000 to AndroidHost.run and fails with the given label when that
     * call returns false.
     */
    private fun waitFor(what: String, until: () -> Boolean) = assertTrue(what, AndroidHost.run(15000, until))

    /** Presses a button and lets the main looper run the click's work. */
    private fun click(button: View) {
        // performClick returns false when no click listener is set, so a button without a handler
        // fails here.
        assertTrue(button.performClick())
        AndroidHost.run(0)
    }

    private fun setupIntent(withLogin: Boolean) =
            Intent(app, SetupActivity::class.java).putExtra(SetupActivity.BUNDLE_WITH_LOGIN, withLogin)

    /** A fresh app launched as a new user: the info pages, skipped to sign-in. */
    private fun toSignIn() {
        AndroidHost.boot()
        AndroidHost.launch()
        // The adapter is awaited too because the pages come from the server; when they can't be
        // fetched, an error box shows instead.
        waitFor("info pages") { shown() is SetupInfoFragment && view<ViewPager>(R.id.viewpager).adapter != null }
        // On the first page this button reads skip, so it leaves the pages without paging through
        // them.
        click(view(R.id.btn_setup_page))
        waitFor("sign-in") { shown() is SignInFragment }
    }

    /** From sign-in, an unknown phone leads to the rules; the page loads (after the user left and came back, if
     *  leaveFirst) and is accepted. */
    private fun toRegistration(phone: String, leaveFirst: Boolean = false) {
        toSignIn()
        view<EditText>(R.id.et_sign_in_phone).setText(phone)
        click(view(R.id.btn_sign_in))
        waitFor("rules") { shown() is RulesFragment }
        val web = view<WebView>(R.id.wv_rules)
        val accept = view<Button>(R.id.btn_rules_accept)
        // lastLoadedUrl is what Robolectric's WebView shadow recorded from loadUrl; the shadow
        // fetches nothing, so the page text is read below over HTTP.
        waitFor("rules page requested") { shadowOf(web).lastLoadedUrl != null }
        // With leaveFirst the checks below run after the activity has left and come back.
        if (leaveFirst) AndroidHost.leaveAndReturn()
        val url = shadowOf(web).lastLoadedUrl
        assertEquals(BuildConfig.RulesURL, url)
        // The URL must point at the local server, whose agreements page puts its items inside
        // <ol>.
        assertTrue(url.startsWith("http://127.0.0.1:"))
        assertTrue(URL(url).readText().contains("<ol>"))
        // Accept stays disabled until the client reports the page finished, and that call alone
        // enables it.
        assertFalse(accept.isEnabled)
        // the host has loaded the page and reports it finished
        shadowOf(web).webViewClient.onPageFinished(web, url)
        assertTrue(accept.isEnabled)
        click(accept)
        waitFor("registration") { shown() is RegisterUserFragment }
    }

    @Test
    fun infoPagesShowTheServersPagesAndLeadToSignIn() {
        AndroidHost.boot()
        AndroidHost.launch()
        waitFor("info pages") { shown() is SetupInfoFragment && view<ViewPager>(R.id.viewpager).adapter != null }
        val pager = view<ViewPager>(R.id.viewpager)
        val button = view<Button>(R.id.btn_setup_page)
        // At least two pages are needed so that jumping to the last one changes the button; the
        // tab strip's first child holds one tab per page.
        val count = pager.adapter!!.count
        assertTrue(count > 1)
        assertEquals(count, (view<ViewGroup>(R.id.sliding_tabs).getChildAt(0) as ViewGroup).childCount)
        // findViewById on the pager gives the first match among its pages; a drawable and
        // non-empty text show that the server's image and text were bound.
        assertNotNull(pager.findViewById<ImageView>(R.id.setup_page_image)!!.drawable)
        assertTrue(pager.findViewById<TextView>(R.id.setup_page_description)!!.text.isNotEmpty())
        assertEquals(app.getString(R.string.skip), button.text)

        // Passing false skips the scroll animation; the label then turns from skip to OK, and the
        // title becomes the last page's title.
        pager.setCurrentItem(count - 1, false)
        waitFor("OK on the last page") { button.text == app.getString(R.string.ok) }
        assertEquals(pager.adapter!!.getPageTitle(count - 1), AndroidHost.current.title)
        click(button)
        waitFor("sign-in") { shown() is SignInFragment }

        // the pages can't be had: the error shows and the button hides
        AndroidHost.withServerDown {
            AndroidHost.start(setupIntent(false))
            waitFor("error text") { view<TextView>(R.id.tv_error_box).isShown }
        }
        assertTrue(view<TextView>(R.id.tv_error_box).text.startsWith(app.getString(R.string.network_error)))
        assertFalse(view<Button>(R.id.btn_setup_page).isShown)
    }

    @Test
    fun signInChecksThePhoneAndLogsInToTheMap() {
        toSignIn()
        val phone = view<EditText>(R.id.et_sign_in_phone)
        val password = view<EditText>(R.id.et_sign_in_password)
        val go = view<Button>(R.id.btn_sign_in)
        val error = view<TextView>(R.id.tv_sign_in_error)

        // An empty phone gets the empty-phone error and seven digits, 7900123, get the too-short
        // one; the password field appears only for an accepted phone.
        click(go)
        assertTrue(error.isShown)
        assertEquals(app.getString(R.string.setup_empty_phone_error), error.text.toString())
        phone.setText("7900123")
        click(go)
        assertEquals(app.getString(R.string.setup_too_short_phone_error), error.text.toString())
        assertFalse(password.isShown)

        phone.setText(TestAccounts.PHONE)
        click(go)
        waitFor("password field") { password.isShown }
        password.setText("not-the-password")
        click(go)
        waitFor("server's error") { error.isShown }
        // This is the error_description that the server's token endpoint gives for a wrong
        // password, shown as it came.
        assertEquals("Wrong phone number or password", error.text.toString())

        password.setText(TestAccounts.PASSWORD)
        click(go)
        waitFor("map") { AndroidHost.current is MapActivity }
        // The stored password is encrypted with a key made from ANDROID_ID, so a key made the same
        // way decrypts it back.
        val ecn = ECNUtils()
        val key = ecn.generateKey(Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID))
        assertEquals(TestAccounts.PASSWORD, ecn.decryptMsg(Preferences.getPassword(app), key))
        assertNotNull(AuthHolder(app).getAuth()?.mToken)
    }

    @Test
    fun lostPasswordIsRecoveredWithTheSmsCode() {
        toSignIn()
        view<EditText>(R.id.et_sign_in_phone).setText(TestAccounts.PHONE)

        // Notes the latest dialog first so the wait passes only for a new one; OK is disabled
        // while the code field is empty and enabled once it has text.
        fun askCode(code: (AlertDialog) -> String) {
            val before = ShadowDialog.getLatestDialog()
            click(view(R.id.btn_password_lost))
            waitFor("code dialog") { ShadowDialog.getLatestDialog().let { it !== before && it?.isShowing == true } }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            val ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            assertFalse(ok.isEnabled)
            dialog.findViewById<TextInputLayout>(R.id.dialog_otp_edit)!!.editText!!.setText(code(dialog))
            assertTrue(ok.isEnabled)
            click(ok)
        }

        // Five digits can't equal a server code, which is always four digits, from "%04d".
        askCode { "12345" }
        waitFor("wrong code refused") { view<TextView>(R.id.text_validation_error).isShown }

        // The server keeps one PASSWORD code per phone and replaces it on each send, so the latest
        // SMS secret is the one that works.
        askCode { AndroidHost.server().lastSms(TestAccounts.PHONE)!! }
        waitFor("user told") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.password_recovered) }
        assertFalse(view<TextView>(R.id.text_validation_error).isShown)
    }

    @Test
    fun newPhoneAcceptsTheRulesAndRegisters() {
        val phone = "79005550101"
        toRegistration(phone, leaveFirst = true)
        val f = shown() as RegisterUserFragment
        val send = view<Button>(R.id.btn_send_sms)
        val register = view<Button>(R.id.btn_register_me)
        assertEquals(phone, f.mPhoneEdit.editText!!.text.toString())

        click(send)
        assertEquals(app.getString(R.string.setup_empty_surname_error), f.mSurnameEdit.error)
        f.mSurnameEdit.editText!!.setText("Sidorov")
        f.mNameEdit.editText!!.setText("Pavel")
        f.mPatronymicEdit.editText!!.setText("Olegovich")
        f.mPasswordEdit.editText!!.setText("secret12")
        f.mPasswordVerification.editText!!.setText("secret13")
        // compoundDrawables[3] is the bottom drawable: there is none while the passwords differ,
        // and one once they match.
        assertEquals(null, f.mPasswordVerification.editText!!.compoundDrawables[3])
        click(send)
        assertEquals(app.getString(R.string.mismatch_password_error), f.mPasswordEdit.error)
        // The mismatch stops the send, so the server has recorded no SMS for this phone.
        assertEquals(null, AndroidHost.server().lastSms(phone))

        f.mPasswordVerification.editText!!.setText("secret12")
        assertNotNull(f.mPasswordVerification.editText!!.compoundDrawables[3])
        click(send)
        waitFor("SMS code sent") { AndroidHost.server().lastSms(phone) != null }
        waitFor("countdown") { f.mVerificationInfo.text.isNotEmpty() }
        assertFalse(send.isEnabled)

        // a wrong code: the server's error shows on the code field
        f.mVerificationEdit.editText!!.setText("12345")
        // Register is enabled as soon as any code is typed.
        assertTrue(register.isEnabled)
        click(register)
        // The server refuses any code other than the last REGISTRATION code for the phone, and the
        // app puts that error on the code field.
        waitFor("code error") { f.mVerificationEdit.error != null }

        f.mVerificationEdit.editText!!.setText(AndroidHost.server().lastSms(phone))
        click(register)
        waitFor("map") { AndroidHost.current is MapActivity }
        assertEquals("Sidorov", AndroidHost.server().user(phone).surname)
    }

    @Test
    fun backStepsFromRegistrationToTheInfoPages() {
        // Each back press steps one screen back; on the info pages, back leaves SetupActivity
        // current with the pages still shown.
        toRegistration("79005550102")
        AndroidHost.back()
        waitFor("rules") { shown() is RulesFragment }
        AndroidHost.back()
        waitFor("sign-in") { shown() is SignInFragment }
        AndroidHost.back()
        waitFor("info pages") { shown() is SetupInfoFragment }
        AndroidHost.back()
        assertTrue(shown() is SetupInfoFragment)

        // started with login (a stale token): nothing lies behind sign-in
        AndroidHost.start(setupIntent(true))
        waitFor("sign-in") { shown() is SignInFragment }
        AndroidHost.back()
        assertTrue(shown() is SignInFragment)
    }

    @Test
    fun signInCanBeTriedAgainWhenTheAccountCheckFails() {
        toSignIn()
        val go = view<Button>(R.id.btn_sign_in)
        // This failure shows in text_validation_error, not in the sign-in error box that the phone
        // checks use.
        val error = view<TextView>(R.id.text_validation_error)
        view<EditText>(R.id.et_sign_in_phone).setText(TestAccounts.PHONE)
        click(go)
        waitFor("password field") { view<EditText>(R.id.et_sign_in_password).isShown }
        view<EditText>(R.id.et_sign_in_password).setText(TestAccounts.PASSWORD)
        // the server goes down once the token has come, before the main thread takes it: the payment-account
        // check fails (while the test waits here only the request's thread can post to the main thread)
        assertTrue(go.performClick())
        val queue = shadowOf(Looper.getMainLooper().queue) as ShadowPausedMessageQueue
        // Polls every 2 ms, for up to 15000 ms, until the queue size differs from the count taken
        // right after the click; a timeout just ends the loop.
        val posted = queue.internalGetSize()
        val end = System.currentTimeMillis() + 15000
        while (queue.internalGetSize() == posted && System.currentTimeMillis() < end) Thread.sleep(2)
        // The queued work is first run by the wait inside withServerDown, so the account check it
        // starts finds the server down.
        AndroidHost.withServerDown { waitFor("error text") { error.isShown } }
        assertTrue(error.text.startsWith(app.getString(R.string.network_error)))
        // After the failure the button is enabled again, and a retry with the server back reaches
        // the map.
        assertTrue(go.isEnabled)
        click(go)
        waitFor("map") { AndroidHost.current is MapActivity }
    }
}

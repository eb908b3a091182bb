/*
 * Drives the payment screen under Robolectric, starting from the dialog the map shows a signed-in
 * user who has no payment account. loadedPage waits for the WebView's start URL, replays its page
 * callbacks to check the toolbar progress, and reads a link from the page that URL serves. tap
 * hands a link to the WebView client as a gesture request, and closed checks the result code and
 * the map's toast. Server state changes between steps, so the order of calls matters.
 */
package ru.zenrodor.velorent.payments

import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import apphost.AndroidHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.TestAccounts
import ru.zenrodor.velorent.core.util.Preferences
import ru.zenrodor.velorent.map.MapActivity
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PaymentActivityTest {

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun webView() = AndroidHost.current.findViewById<WebView>(R.id.wv_paymaster)!!

    private fun message() = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** The user taps the page's link to [url]: a WebView of API 24+ asks its client with the request. */
    private fun tap(url: String) = shadowOf(webView()).webViewClient.shouldOverrideUrlLoading(webView(), object : WebResourceRequest {
        // Only the URL varies; the rest describes a main-frame GET made by a user gesture, not a
        // redirect.
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    /** Waits for the payment screen to load its start URL; returns the link of the page's [label]. */
    private fun loadedPage(label: String): String {
        // lastLoadedUrl stays null until the activity asks its WebView to load, so this waits for
        // both the activity and that first load.
        assertTrue(AndroidHost.run(10000) { AndroidHost.current is PaymentActivity && shadowOf(webView()).lastLoadedUrl != null })
        val start = shadowOf(webView()).lastLoadedUrl
        val client = shadowOf(webView()).webViewClient
        val progress = AndroidHost.current.findViewById<View>(R.id.toolbar_progress)!!
        // The callbacks are called by hand with the start URL: started must show the toolbar
        // progress, and finished must hide it.
        client.onPageStarted(webView(), start, null)
        assertEquals(View.VISIBLE, progress.visibility)
        client.onPageFinished(webView(), start)
        assertEquals(View.GONE, progress.visibility)
        // Fetches the start page over HTTP and takes the href of the anchor whose text is exactly
        // label; with no match, the !! fails the test.
        return Regex("href=\"([^\"]+)\">$label<").find(URL(start).readText())!!.groupValues[1]
    }

    /** Waits until the payment screen closed back to the map with [result] and the map's [toast]. */
    private fun closed(result: Int, toast: Int) {
        // Captured before the wait, because once the payment screen finishes the current activity
        // is the map; its result code is read afterwards.
        val payment = AndroidHost.current
        assertTrue(AndroidHost.run(10000) { AndroidHost.current is MapActivity })
        assertEquals(result, shadowOf(payment).resultCode)
        assertEquals(AndroidHost.app.getString(toast), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun registersThroughPaymasterCancelsAndRetriesTheStartUrl() {
        TestAccounts.signedIn()
        AndroidHost.launch()
        assertTrue(AndroidHost.run(15000) { AndroidHost.current is MapActivity })
        val map = AndroidHost.current as MapActivity
        assertEquals(map.getString(R.string.error_payments_not_registered), message())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // the user taps the page's link: the billing stand-in refuses an unpaid user
        val link = loadedPage("Link card")
        // true means the client handled the link itself rather than letting the WebView load it.
        assertTrue(tap(link))
        closed(Activity.RESULT_CANCELED, R.string.payments_not_registered)
        assertFalse(Preferences.getPaymentAvailable(map))

        // a paid user's callback, as the host reports it after the page finished
        AndroidHost.server().user(TestAccounts.PHONE).paymentAccount = true
        map.showPaymentFragment()
        val paidLink = loadedPage("Link card")
        // Here success is reported by the finished callback for the link's URL, with no tap; it
        // gives RESULT_OK and a stored true flag.
        shadowOf(webView()).webViewClient.onPageFinished(webView(), paidLink)
        closed(Activity.RESULT_OK, R.string.payments_registered)
        assertTrue(Preferences.getPaymentAvailable(map))

        map.showPaymentFragment()
        val cancel = loadedPage("Cancel")
        assertTrue(tap(cancel))
        closed(Activity.RESULT_CANCELED, R.string.payments_not_registered)

        // With the server down the start URL fails and a dialog offers a retry. The retry fails
        // into a new dialog, whose negative button closes the screen as cancelled.
        AndroidHost.withServerDown {
            map.showPaymentFragment()
            assertTrue(AndroidHost.run(10000) { ShadowDialog.getLatestDialog()?.isShowing == true && AndroidHost.current is PaymentActivity })
            val first = dialog()
            assertEquals(map.getString(R.string.cannot_open_webmaster), message())
            first.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            assertTrue(AndroidHost.run(10000) { dialog() !== first && dialog().isShowing })
            dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            closed(Activity.RESULT_CANCELED, R.string.payments_not_registered)
        }
    }

    /**
     * The account turns paid after the page loads, and the app is left and resumed before the tap;
     * the link must still register.
     */
    @Test
    fun aPaymentLeftForAnotherAppIsStillRegisteredOnReturn() {
        TestAccounts.signedIn()
        AndroidHost.launch()
        assertTrue(AndroidHost.run(15000) { AndroidHost.current is MapActivity })
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val link = loadedPage("Link card")
        AndroidHost.server().user(TestAccounts.PHONE).paymentAccount = true
        // the user checks the bank's SMS in another app, comes back and taps the link
        AndroidHost.leaveAndReturn()
        assertTrue(tap(link))
        closed(Activity.RESULT_OK, R.string.payments_registered)
    }
}

/*
 * Runs a payment provider's authorization page in a WebView and turns its callback URLs into a
 * result for the host activity. The WebView client sends every navigation and finished page to the
 * URL checks; any URL containing "api/client/paymaster" goes to processInternalUrl. That method
 * either cancels, or sends the code and a path segment to the backend through ApiRetrofit and then
 * calls registerDone, which sets RESULT_OK or RESULT_CANCELED and finishes the activity. Injection
 * and presenter attachment happen in onActivityCreated. onDestroy detaches the presenter and
 * disposes any pending send. The host must be a BaseActivity for injection and a PaymentActivity
 * for the progress bar casts.
 */
package ru.zenrodor.velorent.payments.view

import android.annotation.TargetApi
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import butterknife.BindView

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller

import io.reactivex.disposables.Disposable

import java.io.IOException
import java.net.URISyntaxException

import javax.inject.Inject

import okhttp3.OkHttpClient
import okhttp3.Request

import ru.zenrodor.velorent.BuildConfig
import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.retrofit.ApiRetrofit
import ru.zenrodor.velorent.core.util.Preferences
import ru.zenrodor.velorent.core.util.RxUtils
import ru.zenrodor.velorent.payments.PaymentActivity
import ru.zenrodor.velorent.payments.presenters.PaymentPresenterContract
import ru.zenrodor.velorent.ui.base.BaseActivity
import ru.zenrodor.velorent.ui.base.BaseFragment

class PaymentFragment : BaseFragment(), PaymentPresenterContract.View {

    private var mResultSendDisposable: Disposable? = null
    private var mAttemptsCount: Int = 3

    companion object {
        /**
         * Used both as the injection key and as the value returned by getBaseFragmentTag.
         */
        internal val FRAGMENT_TAG = PaymentFragment::class.java.name
        fun getInstance() = PaymentFragment()
    }
    @BindView(R.id.wv_paymaster)
    lateinit var mPaymasterView: WebView

    @Inject
    lateinit var mPresenter: PaymentPresenterContract.Presenter

    @Inject
    lateinit var mApiRetrofit : ApiRetrofit


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as BaseActivity).injectFragment(this, FRAGMENT_TAG)
        // Injection must come first because mPresenter and mApiRetrofit are lateinit and are read
        // later in this method and in every callback.
        mPaymasterView.setWebViewClient(object : WebViewClient() {
            // One client per WebViewClient instance, used only by the pre-Lollipop interception
            // branch.
            private val okHttp: OkHttpClient = OkHttpClient.Builder().build()
            // Returning true consumes the callback URL so the WebView never loads it. A null or
            // empty URL returns false and loads normally.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return if (url != null && !TextUtils.isEmpty(url))
                    processInternalUrl(url)
                else false
            }

            // Same routing for API 24 and up, where the URL comes from the request object.
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return if (request != null)
                    processInternalUrl(request.url.toString())
                else false

            }


            // Only below Lollipop is the page fetched through OkHttp. The response is always
            // labelled text/html in UTF-8, whatever the server sent. A null return on IOException
            // lets the WebView load the URL itself.
            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                try {
                    // Below Lollipop the page is fetched through OkHttp instead of the WebView itself
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        return super.shouldInterceptRequest(view, url)
                    } else {
                        val request: Request = Request.Builder().url(url).build()
                        try {
                            return WebResourceResponse("text/html", "UTF-8", okHttp.newCall(request).execute().body()?.byteStream())
                        } catch (e: IOException) {
                            e.printStackTrace()
                            return null
                        }
                    }
                } catch (e: URISyntaxException) {
                    Log.e("WebView", "error: " + e.message)
                    e.printStackTrace()
                    return super.shouldInterceptRequest(view, url)
                }
            }


            // Finished pages are checked as well, so a callback page that loaded without being
            // consumed still ends the flow. The cancel match here is case-sensitive, unlike the
            // lowercase match in processInternalUrl.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The progress bar is only hidden while the presenter reports itself attached.
                if (mPresenter.isAttached())
                    (activity as PaymentActivity).toggleProgressBar(false)
                if (url != null) {
                    if (url.contains("api/client/paymaster")) {
                        if (url.contains("auth_callback?code=")) {
                            processInternalUrl(url)
                        } else if (url.contains("auth_callback?result=CANCEL")) {
                            registerDone(false)
                        } else
                            Log.e("PaymasterRegister", "Unknown result : " + url)
                    }
                }
            }

            // Every page start shows the progress bar, so each redirect in the provider flow shows
            // it again.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                (activity as PaymentActivity).toggleProgressBar(true)
            }
        })

        mPaymasterView.settings.setSupportZoom(true);
        mPaymasterView.settings.setBuiltInZoomControls(true)
        mPaymasterView.settings.setDisplayZoomControls(false)
        mPaymasterView.settings.setJavaScriptEnabled(true)
        mPaymasterView.settings.setDomStorageEnabled(true)
        mPaymasterView.settings.setDatabaseEnabled(true)
        mPaymasterView.settings.useWideViewPort = true
        // Clears SSL error decisions the WebView has remembered before the payment page is loaded.
        mPaymasterView.clearSslPreferences()
        mPaymasterView.setInitialScale(95)
        mPresenter.attachView(this)

        // enableDebug uses a KitKat-only API, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            enableDebug()
    }


    /**
     * Returns true when the URL was a callback that was handled here. Example:
     * ".../api/client/paymaster/abc/auth_callback?code=42" has path segments api, client,
     * paymaster, abc, auth_callback, so clientId is "abc" and code is "42".
     */
    private fun processInternalUrl(url: String): Boolean {
        if (url.contains("api/client/paymaster")) {
            // Cancel is checked on the lowercased URL, so "result=CANCEL" and "result=cancel" both
            // match.
            if (url.toLowerCase().contains("auth_callback?result=cancel")) {
                registerDone(false)
                return true
            }
            val uri = Uri.parse(url)
            // code is null when the parameter is absent, and it is passed on as is.
            val code = uri.getQueryParameter("code")
            // The session is the fourth path segment of the callback URL
            val clientId = uri.pathSegments.getOrNull(3) ?: return false

            // The disposable is kept so onDestroy can dispose the request. Success finishes with
            // OK, and any error finishes with CANCELED.
            mResultSendDisposable = RxUtils.makeBackground(mApiRetrofit.sendPaymasterSuccessResult(clientId, code))
                    .subscribe({
                registerDone(true)
            }, { err ->
                Log.e("WebView", err.message ?: err.toString())
                registerDone(false)
            })
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Updates the security provider through Play services. Failures are only logged, so
            // the page still loads with the existing provider.
            ProviderInstaller.installIfNeeded(context?.getApplicationContext())
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        }
    }


    /**
     * Remote WebView debugging is on only in debug builds.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun enableDebug() {
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG)
        mPaymasterView.settings.allowContentAccess = true
    }
    /**
     * The presenter is detached and the client cleared before disposal, so late page callbacks no
     * longer reach this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        mPaymasterView.setWebViewClient(null)
        RxUtils.unsubscribe(mResultSendDisposable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding call must run before returning because mPaymasterView is used from
        // onActivityCreated on.
        val view = inflater.inflate(R.layout.fragment_paymaster, container, false)
        butter(view)
        if (activity != null)
            activity?.setTitle(getString(R.string.paymaster))
        return view
    }

    override fun getBaseFragmentTag(): String {
        return FRAGMENT_TAG
    }

    override fun openUrl(url: String) {
        mPaymasterView.loadUrl(url)
    }

    /**
     * OK asks the presenter to load the URL again, and Cancel ends the flow as cancelled. A toast
     * is shown alongside the dialog.
     */
    override fun showGetURLError(error: Throwable) {
        if (activity!= null) {
            AlertDialog.Builder(activity!!, R.style.VeloDialogTheme)
                    .setMessage(getString(R.string.cannot_open_webmaster))
                    .setPositiveButton(android.R.string.ok, { di, i ->
                        mPresenter.loadUrl()
                    }).setNegativeButton(android.R.string.cancel, { di, i -> registerDone(false) })
                    .create()
                    .show()
            Toast.makeText(context, "Can Not open Paymaster", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Only success marks payment as available in Preferences. Both outcomes finish the activity,
     * and nothing happens once the fragment is detached.
     */
    override fun registerDone(result: Boolean) {
        if (activity != null) {
            if (result) {
                Preferences.setPaymentAvailable(activity!!, true)
                activity!!.setResult(RESULT_OK)
            } else
                activity!!.setResult(RESULT_CANCELED)
            activity!!.finish()
        }
    }

    /**
     * Ends the flow as cancelled without touching Preferences.
     */
    override fun onErrorReceived(msg: String) {
        //FIXME: show error message
        Log.e("Paymaster Register", msg)
        activity?.setResult(RESULT_CANCELED)
        activity?.finish()
    }

    /**
     * Back first walks the WebView history. Only on the first page does it finish the activity,
     * and it sets no result itself.
     */
    override fun onBackPressed() {
        if(mPaymasterView.canGoBack())
            mPaymasterView.goBack()
        else
            activity?.finish()
    }
}

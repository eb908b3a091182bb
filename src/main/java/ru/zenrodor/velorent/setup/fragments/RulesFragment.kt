package ru.zenrodor.velorent.setup.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button

import butterknife.BindView
import butterknife.OnClick

import javax.inject.Inject

import ru.zenrodor.velorent.BuildConfig
import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.setup.presenters.IRulesFragmentCallback
import ru.zenrodor.velorent.ui.base.BaseActivity
import ru.zenrodor.velorent.ui.base.BaseFragment

class RulesFragment : BaseFragment() {

    override fun getBaseFragmentTag(): String = FRAGMENT_TAG

    @Inject
    lateinit var mRulesFragmentCallback: IRulesFragmentCallback

    @BindView(R.id.btn_rules_accept)
    lateinit var mAcceptBtn: Button


    @BindView(R.id.wv_rules)
    lateinit var mRulesView: WebView

    private lateinit var mRulesClient: WebViewClient

    /**
     * Injection happens here rather than in onCreateView, which runs earlier; the callback is only
     * read when the accept button is clicked. The progress bar stays on until the page has
     * finished loading.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as BaseActivity).injectFragment(this, FRAGMENT_TAG)
        (activity as BaseActivity).toggleProgressBar(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_rules, container, false)
        butter(view)
        // Stays disabled until onPageFinished enables it, so the rules cannot be accepted before
        // they are shown.
        mAcceptBtn.isEnabled = false
        mRulesClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The rules can only be accepted once they have been shown
                mAcceptBtn.isEnabled = true
                (activity as BaseActivity).toggleProgressBar(false)
            }
        }
        mRulesView.setWebViewClient(mRulesClient)
        if (activity != null) {
            activity!!.title = getString(R.string.terms_of_service)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the page reloads each time the fragment comes back. Posting
        // queues the load on the view's message queue instead of running it inside onResume. The
        // client dropped in onPause is set again, so the reloaded page still enables accept.
        mRulesView.setWebViewClient(mRulesClient)
        mRulesView.post { mRulesView.loadUrl(BuildConfig.RulesURL) }
    }

    override fun onPause() {
        super.onPause()
        mRulesView.setWebViewClient(null)
    }

    companion object {
        val FRAGMENT_TAG = "ru.zenrodor.velorent.setup.fragments.RulesFragment"

        fun getInstance(): RulesFragment {
            return RulesFragment()
        }
    }

    @OnClick(R.id.btn_rules_accept)
    fun onAcceptRules() {
        mRulesFragmentCallback.onAcceptRules()
    }

}

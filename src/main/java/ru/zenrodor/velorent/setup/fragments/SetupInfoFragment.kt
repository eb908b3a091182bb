/*
 * Shows the setup info pages in a pager with sliding tabs, driven by an InfoPagesPresenter that
 * the fragment builds itself. Once injection is done in onActivityCreated, it creates the
 * presenter, attaches itself as the view and hands over the saved state. The presenter then calls
 * back through showProgress, showInfo or showGetInfoError, and the bottom button reports to it
 * through onDone. Saving state is forwarded to the presenter, and it is detached when the view is
 * destroyed.
 */
package ru.zenrodor.velorent.setup.fragments

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import butterknife.BindView

import javax.inject.Inject

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.dataservices.IUserService
import ru.zenrodor.velorent.core.pojo.SetupInfoPage
import ru.zenrodor.velorent.setup.SetupActivity
import ru.zenrodor.velorent.setup.adapter.SetupPagesAdapter
import ru.zenrodor.velorent.setup.presenters.InfoPagesPresenter
import ru.zenrodor.velorent.setup.presenters.InfoPagesPresenterContract
import ru.zenrodor.velorent.setup.presenters.SetupActivityRouterContract
import ru.zenrodor.velorent.setup.view.OnTabChanged
import ru.zenrodor.velorent.setup.view.SlidingTabLayout
import ru.zenrodor.velorent.ui.base.BaseActivity
import ru.zenrodor.velorent.ui.base.BaseFragment

class SetupInfoFragment : BaseFragment(), InfoPagesPresenterContract.View {

    @BindView(R.id.tv_error_box)
    lateinit var mError: TextView
    @BindView(R.id.viewpager)
    lateinit var mViewPager: ViewPager
    @BindView(R.id.sliding_tabs)
    lateinit var mSlidingTabLayout: SlidingTabLayout
    @BindView(R.id.btn_setup_page)
    lateinit var mNextButton: Button
    @Inject
    lateinit var mUserService: IUserService

    @Inject
    lateinit var mRouter:SetupActivityRouterContract.Presenter

    lateinit var mPresenter:InfoPagesPresenterContract.Presenter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as BaseActivity).injectFragment(this, FRAGMENT_TAG)

        // The presenter is built only after injectFragment, because it takes mUserService and
        // mRouter, which are lateinit and would throw if read before injection.
        mPresenter = InfoPagesPresenter(mUserService,mRouter)
        mPresenter.attachView(this)

        mPresenter.onRestoreInstance(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_setup, container, false)
        butter(view)

        // The lambda reads mPresenter only when clicked. onActivityCreated runs after
        // onCreateView, so the presenter exists by the time a click can happen.
        mNextButton.setOnClickListener {
            mPresenter.onDone()
        }
        mNextButton.setText(R.string.skip)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with attachView in onActivityCreated, so the presenter is attached only while
        // this view hierarchy exists.
        mPresenter.detachView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter.onSaveInstanceState(outState)
    }

    override fun showGetInfoError(message: String?) {
        (activity as SetupActivity).toggleProgressBar(false)
        // The error state hides the button, tabs and pager and shows only the error box. Nothing
        // in this fragment makes them visible again.
        mNextButton.isEnabled = false
        mNextButton.visibility = View.GONE
        mSlidingTabLayout.visibility = View.GONE
        mViewPager.visibility = View.GONE
        mError.visibility = View.VISIBLE

        var string = getString(R.string.network_error)
        if (message != null) {
            // For example, a message of "timeout" shows the network_error text followed by
            // ":timeout".
            string += ":" + message
        }
        mError.text = string
    }

    override fun showInfo(pages: Array<SetupInfoPage>) {
        mViewPager.adapter = SetupPagesAdapter(pages)
        (activity as SetupActivity).toggleProgressBar(false)
        mSlidingTabLayout.setViewPager(mViewPager, object : OnTabChanged {
            override fun onTabChanged(position: Int) {
                activity?.title = mViewPager.adapter?.getPageTitle(position)
                // The last page confirms, every other page lets the user skip
                mViewPager.adapter?.let {
                    // For example, with three pages position 2 shows ok, while positions 0 and 1
                    // show skip.
                    if (position == it.count - 1) {
                        mNextButton.setText(R.string.ok)
                    } else {
                        mNextButton.setText(R.string.skip)
                    }
                }
            }
        })
        // The button is enabled only once pages are bound, and showProgress disables it again.
        mNextButton.isEnabled = true
    }

    override fun showProgress() {
        (activity as SetupActivity).toggleProgressBar(true)
        // Disabling the button stops onDone from being sent while a load is in progress.
        mNextButton.isEnabled = false
    }


    companion object {
    internal val FRAGMENT_TAG = "ru.zenrodor.velorent.setup.fragments.SetupInfoFragment"

    fun getInstance(): SetupInfoFragment {
        return SetupInfoFragment()
    }
}

    override fun getBaseFragmentTag(): String = FRAGMENT_TAG

}

/*
 * Hosts the payment screen. On create it builds the activity's Dagger subcomponent from the
 * application component, injects itself and binds the toolbar views. Only on a fresh start does it
 * place PaymentFragment in the content container. Fragment changes go through showFragment, which
 * holds a fragment while the activity is paused so that onResume can show it. The shown fragment
 * is remembered so that back presses reach it first.
 */
package ru.zenrodor.velorent.payments

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ProgressBar

import butterknife.BindView
import butterknife.ButterKnife

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.dagger.ComponentHolder
import ru.zenrodor.velorent.payments.di.PaymentActivityComponent
import ru.zenrodor.velorent.payments.di.PaymentActivityModule
import ru.zenrodor.velorent.payments.view.PaymentFragment
import ru.zenrodor.velorent.ui.base.BaseActivity
import ru.zenrodor.velorent.ui.base.BaseFragment

class PaymentActivity : BaseActivity() {

    private var mWaitingFragment: BaseFragment? = null
    private var mFragment: BaseFragment? = null
    private var mCurrentFragment: String? = null

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar
    @BindView(R.id.toolbar_progress)
    lateinit var mProgressBar: ProgressBar

    private lateinit var mComponent: PaymentActivityComponent

    val component: PaymentActivityComponent
        get() = mComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragment_holder)
        // The component must exist before the inject call here and before any fragment is
        // attached, because injectFragment uses it.
        mComponent = ComponentHolder.applicationComponents(applicationContext).plus(
                PaymentActivityModule(this))
        mComponent.inject(this)

        ButterKnife.bind(this)

        setSupportActionBar(mToolbar)

        // After recreation the fragment manager restores the fragment on its own, so it is not
        // shown again; mFragment then stays null and back presses use the default handling.
        if (savedInstanceState == null) {
            showFragment(PaymentFragment.getInstance())
        }
    }

    override fun onResume() {
        super.onResume()
        mWaitingFragment?.let { showFragment(it) }
    }

    override fun toggleProgressBar(enabled: Boolean) {
        mProgressBar.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun injectFragment(fragment: BaseFragment, tag: String) {
        // Only the fragment with PaymentFragment's tag is injected; any other tag is ignored.
        if (tag == PaymentFragment.FRAGMENT_TAG) {
            mComponent.inject(fragment as PaymentFragment)
        }
    }

    override fun onBackPressed() {
        if (mFragment != null) {
            mFragment?.onBackPressed()
        } else
            super.onBackPressed()
    }

    private fun showFragment(fragment: BaseFragment) {
        // A fragment transaction committed after state is saved throws, so while paused the
        // fragment is kept for onResume.
        if (isPaused) {
            mWaitingFragment = fragment
            return
        }

        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        ft.replace(R.id.content_fragment, fragment)
        ft.commit()
        mFragment = fragment
        mCurrentFragment = fragment.baseFragmentTag
    }
}

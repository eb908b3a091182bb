/*
 * Shows the user's notifications, newest first, in a shared list layout with an empty-list text
 * and an error line. When the host activity exists, the fragment is injected and titles the
 * activity. It then builds its presenter from the user service, the activity and the injected map
 * presenter, and attaches and restores it. The presenter's state is saved with the fragment, and
 * the presenter is detached when the view goes. The presenter drives showListView, showEmptyView
 * and toggleError, each of which does nothing while the fragment has no view.
 */
package ru.zenrodor.velorent.map.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import javax.inject.Inject
import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.database.NotificationEntity
import ru.zenrodor.velorent.core.dataservices.IUserService
import ru.zenrodor.velorent.map.adapter.NotificationsAdapter
import ru.zenrodor.velorent.map.presenter.MapActivityPresenterContract
import ru.zenrodor.velorent.map.presenter.NotificationsPresenter
import ru.zenrodor.velorent.map.presenter.NotificationsPresenterContract
import ru.zenrodor.velorent.ui.base.BaseActivity
import ru.zenrodor.velorent.ui.base.BaseFragment

class NotificationsFragment : BaseFragment(), NotificationsPresenterContract.View {

    var mPresenter: NotificationsPresenterContract.Presenter? = null

    @Inject
    lateinit var mUserService: IUserService

    @Inject
    lateinit var mRouter: MapActivityPresenterContract.Presenter

    override fun getBaseFragmentTag(): String = FRAGMENT_TAG
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return  inflater.inflate(R.layout.fragment_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            val act = it as BaseActivity
            act.injectFragment(this,
                    FRAGMENT_TAG)
            act.title = getString(R.string.title_notifications)
            mPresenter = NotificationsPresenter(mUserService, it, mRouter)
            mPresenter?.attachView(this)
            mPresenter?.onRestoreInstance(savedInstanceState)
        }

    }


    /**
     * Lets the presenter write its state into the bundle that onActivityCreated passes back to
     * onRestoreInstance after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter?.onSaveInstanceState(outState)
    }

    override fun showEmptyView() {
        // Views are looked up by id on every call; before onCreateView or after onDestroyView
        // there is no view, so the call has no effect.
        if (this.view != null) {
            view?.let {
                view?.findViewById<RecyclerView>(R.id.lv_content)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tv_list_empty)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tv_list_empty)?.text =  getString(R.string.empty_notifications_list)
                view?.findViewById<TextView>(R.id.error_message)?.visibility = View.GONE
            }
        }
    }

    override fun showListView(list: List<NotificationEntity>) {
        // An empty list is shown as the empty-list message instead of an empty RecyclerView.
        if (list.isEmpty()) return showEmptyView()
        if (this.view != null) {
            view?.let {
                view?.findViewById<TextView>(R.id.tv_list_empty)?.visibility = View.GONE
                view?.findViewById<RecyclerView>(R.id.lv_content)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.error_message)?.visibility = View.GONE
                // A new adapter is made on each call; sorting by mId ascending and then reversing
                // gives descending order, so ids 3, 7, 5 become 7, 5, 3.
                view?.findViewById<RecyclerView>(R.id.lv_content)?.adapter = NotificationsAdapter(list.sortedBy{it.mId}.reversed())
                view?.findViewById<RecyclerView>(R.id.lv_content)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            }

        }
    }

    override fun toggleError(errorInfo: ErrorInfo) {
        if (this.view != null) {
            view?.let {
                // Only the error line is shown; the list and the empty text keep their current
                // visibility.
                view?.findViewById<TextView>(R.id.error_message)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.error_message)?.text = errorInfo.message
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter?.detachView()
    }

    companion object {

        const val FRAGMENT_TAG = "NotificationsFragment"

        fun getInstance(): NotificationsFragment = NotificationsFragment()
    }


}

/*
 * Shows the user's current orders as a list, or an empty-list message when there are none. Once
 * the host activity exists, the fragment is injected, builds its presenter from the injected
 * vehicle control service and the activity, attaches itself and turns the progress bar on. The
 * presenter answers through showCurrentOrders, which turns progress off and fills the list, or
 * through toggleError. The presenter is detached when the view is destroyed.
 */
package ru.zenrodor.velorent.map.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import butterknife.BindView
import javax.inject.Inject
import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.dataservices.IVehiclesControlService
import ru.zenrodor.velorent.core.pojo.order.FullOrderAnswer
import ru.zenrodor.velorent.map.adapter.CurrentOrdersAdapter
import ru.zenrodor.velorent.rent.presenter.CurrentOrdersPresenter
import ru.zenrodor.velorent.rent.presenter.CurrentOrdersPresenterContract
import ru.zenrodor.velorent.ui.base.BaseActivity
import ru.zenrodor.velorent.ui.base.BaseFragment
import ru.zenrodor.velorent.ui.base.SimpleDividerItemDecorator

/**
 * Фрагмент для работы со списокм арендованных велосипедов
 */
class CurrentOrdersFragment : BaseFragment(), CurrentOrdersPresenterContract.View {

    /**
     * Null until the first non-empty result for the current view; while it is non-null, later
     * results update it in place instead of replacing it.
     */
    private var mCurrentOrdersAdapter: CurrentOrdersAdapter? = null

    @BindView(R.id.lv_orders)
    lateinit var mOrdersList: RecyclerView
    @BindView(R.id.tv_vehicles_empty)
    lateinit var mEmptyListView: TextView

    var mPresenter: CurrentOrdersPresenterContract.Presenter? = null
    @Inject
    lateinit var mVehiclesControlService: IVehiclesControlService

    // стандартные методы фрагмента

    override  fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_current_orders, container, false)
        butter(view)
        return view
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as BaseActivity).injectFragment(this, FRAGMENT_TAG)
        // The injection on the previous line must run first, since the presenter below is built
        // from mVehiclesControlService.
        activity?.let {
            it.title = getString(R.string.title_rent)
            mPresenter = CurrentOrdersPresenter(mVehiclesControlService, it)
            mPresenter?.attachView(this)
            mPresenter?.onRestoreInstance(savedInstanceState)
        }
        // Progress stays on until showCurrentOrders turns it off.
        toggleProgress(true)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter?.detachView()
        // The adapter belongs to this view's list; a new view gets its own on its first result.
        mCurrentOrdersAdapter = null
    }

    // методы отображения

    override fun toggleError(error: ErrorInfo) {
        Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
    }


    override fun toggleProgress(enabled: Boolean) {
        (activity as BaseActivity).toggleProgressBar(enabled)
    }


    override fun showCurrentOrders(orders: Array<FullOrderAnswer>) {
        toggleProgress(false)
        if (orders.isEmpty()) {
            mOrdersList.visibility = View.GONE
            mEmptyListView.visibility = View.VISIBLE
        } else {
            // The first result sets the adapter, divider and vertical layout manager once; a later
            // result with two orders makes two updateOrderById calls on the existing adapter.
            if (mCurrentOrdersAdapter == null) {
                mCurrentOrdersAdapter = CurrentOrdersAdapter(orders)
                mOrdersList.adapter = mCurrentOrdersAdapter
                context?.let {
                    mOrdersList.addItemDecoration(SimpleDividerItemDecorator(it))
                }
                mOrdersList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            } else {
                orders.forEach {
                    mCurrentOrdersAdapter?.updateOrderById(it)
                }
            }

            // Visibility is only written when it differs, as the list may already be showing from
            // an earlier result.
            if (mOrdersList.visibility != View.VISIBLE) {
                mOrdersList.visibility = View.VISIBLE
            }
            if (mEmptyListView.visibility != View.GONE) {
                mEmptyListView.visibility = View.GONE
            }
        }

    }

    override fun getBaseFragmentTag(): String = FRAGMENT_TAG


    companion object {
        /**
         * Serves both as the tag given to injectFragment and as the value of getBaseFragmentTag.
         */
        val FRAGMENT_TAG = "ru.zenrodor.velorent.map.fragment.CurrentOrdersFragment"

        fun getInstance(): CurrentOrdersFragment {
            return CurrentOrdersFragment()
        }
    }
}

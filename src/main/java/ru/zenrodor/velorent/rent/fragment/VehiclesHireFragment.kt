/*
 * Fragment that shows the user's current orders with their vehicles and lets them pay for the
 * orders or unlock the vehicles, acting as the passive view of a VehiclesHirePresenter.
 * onCreateView inflates the layout and passes it to butter. onActivityCreated then injects the
 * service and router through the hosting BaseActivity, builds the presenter from them, attaches
 * this view and restores its state. After that the presenter drives the screen through the
 * contract methods: progress toggling, switching between the unlock and payment control layouts,
 * filling the order list, and showing dialogs and toasts. Injection must run before the presenter
 * is constructed, because its constructor reads the injected lateinit fields.
 */
package ru.zenrodor.velorent.rent.fragment

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.OnClick

import javax.inject.Inject

import org.json.JSONObject

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.dataservices.IVehiclesControlService
import ru.zenrodor.velorent.core.pojo.VehicleInfo
import ru.zenrodor.velorent.core.pojo.order.FullOrderAnswer
import ru.zenrodor.velorent.rent.adapter.OrderVehiclesAdapter
import ru.zenrodor.velorent.rent.presenter.RentRouterContract
import ru.zenrodor.velorent.rent.presenter.VehiclesHirePresenter
import ru.zenrodor.velorent.rent.presenter.VehiclesHirePresenterContract
import ru.zenrodor.velorent.ui.base.BaseActivity
import ru.zenrodor.velorent.ui.base.BaseFragment
import ru.zenrodor.velorent.ui.base.SimpleDividerItemDecorator

/**
 * Controller for showing user current order and for unlock orders vehicles
 */
class VehiclesHireFragment : BaseFragment(), VehiclesHirePresenterContract.View {

    @BindView(R.id.lv_vehicles)
    lateinit var mVehiclesList: RecyclerView

    /**
     * Container for the payment controls. The show methods below keep it and mUnlockVehiclesLayout
     * so that at most one of the two is visible.
     */
    @BindView(R.id.l_proceed_order)
    lateinit var mProceedOrderControlsLayout: View
    @BindView(R.id.l_unlock)
    lateinit var mUnlockVehiclesLayout: View
    @BindView(R.id.btn_proceed_order)
    lateinit var mBtnPayOrders: Button
    @BindView(R.id.btn_unlock_vehicles)
    lateinit var mBtnUnlockAllVehicles: Button
    @BindView(R.id.btn_cancel)
    lateinit var mBtnCancel: Button
    @BindView(R.id.btn_book)
    lateinit var mBtnBook: Button
    @BindView(R.id.btn_done)
    lateinit var mBtnDone: Button

    @BindView(R.id.tv_back_counter)
    lateinit var mBackCounter: TextView

    @BindView(R.id.tv_vehicles_empty)
    lateinit var mEmptyListView: TextView
    @BindView(R.id.tv_order_price)
    lateinit var mOrderPrice: TextView

    /**
     * Filled by injectFragment in onActivityCreated. Reading it earlier throws, because it is
     * lateinit.
     */
    @Inject
    lateinit var mStationService: IVehiclesControlService
    @Inject
    lateinit var mRouter: RentRouterContract.Router

    /**
     * Stays null until onActivityCreated runs with a non-null activity. Every use goes through a
     * safe call, so clicks or callbacks before then do nothing.
     */
    var mPresenter: VehiclesHirePresenterContract.Presenter? = null

    private var mAdapter: OrderVehiclesAdapter? = null
    /**
     * Kept so that showProgressModal never stacks a second dialog and hideProgressModal can
     * dismiss the one that is shown.
     */
    private var mProgressDialog: ProgressDialog? = null
    /**
     * Assigned only in notifyPaymentSuccess and never cleared, so the unlock hint dialog is built
     * at most once per fragment instance.
     */
    private var mUnlockDialog: AlertDialog? = null


    @OnClick(R.id.btn_proceed_order)
    fun onProceed() {
        // Payment is started by the presenter; its result comes back through notifyPaymentSuccess
        // or orderPayFailed.
        mPresenter?.payOrders()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_vehicles_hire, container, false)
        butter(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A local copy of activity, so the null check also covers the uses inside the block,
        // including the Done listener's finish call.
        val activity  = activity
        if(activity != null) {
            (activity as BaseActivity).apply {
                // Must come before the presenter is built, since mStationService and mRouter are
                // read on the next lines.
                injectFragment(this@VehiclesHireFragment, FRAGMENT_TAG)
                setTitle(getString(R.string.title_order))
            }

            mPresenter = VehiclesHirePresenter(mStationService, activity, mRouter)
            mPresenter?.attachView(this)
            // Runs after attachView, so any view calls the presenter makes while restoring land on
            // a view that is already attached.
            mPresenter?.onRestoreInstance(savedInstanceState)

            mBtnUnlockAllVehicles.setOnClickListener { mPresenter?.unlockAllAvailable() }
            mBtnDone.setOnClickListener { activity.finish() }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Detaching here stops the presenter from calling back into the view once the fragment has
        // left its activity.
        mPresenter?.detachView()
    }

    // region BaseFragment
    override fun getBaseFragmentTag(): String {
        return FRAGMENT_TAG
    }
    // endregion

    // region Presenter View contract implementation
    /**
     * Show/hide progress visibility
     * @see BaseActivity#toggleProgressBar
     * Side effects
     * - enable/disable control layouts and buttons
     * - enable/disable vehicles list view
     */
    override fun toggleProgress(enabled: Boolean) {
        (activity as BaseActivity).toggleProgressBar(enabled)
        // Disabling a ViewGroup does not disable its children, so each button is also switched off
        // one by one below.
        mUnlockVehiclesLayout.isEnabled = !enabled
        mProceedOrderControlsLayout.isEnabled = !enabled
        mBtnBook.isEnabled = !enabled
        mBtnCancel.isEnabled = !enabled
        mBtnDone.isEnabled = !enabled
        mBtnUnlockAllVehicles.isEnabled = !enabled
        mBtnPayOrders.isEnabled = !enabled
        mVehiclesList.isEnabled = !enabled
    }

    override fun toggleError(error: ErrorInfo) {
       // The message comes straight from the ErrorInfo, with no fallback text.
       Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
    }

    /**
     * Show unlock-all controls and hide order payment controls
     */
    override fun showUnlockAllView() {
        // Visibility is only written when it differs, so repeated calls from the presenter leave
        // views that are already in the right state untouched.
        if (mUnlockVehiclesLayout.visibility != View.VISIBLE) mUnlockVehiclesLayout.visibility = View.VISIBLE
        if (mProceedOrderControlsLayout.visibility != View.GONE) mProceedOrderControlsLayout.visibility = View.GONE
    }

    /**
     * Show order payment controls and hide unlock-all controls
     */
    override fun showProceedOrderControlsView() {
        if (mUnlockVehiclesLayout.visibility != View.GONE) mUnlockVehiclesLayout.visibility = View.GONE
        if (mProceedOrderControlsLayout.visibility != View.VISIBLE) mProceedOrderControlsLayout.visibility = View.VISIBLE
    }

    override fun hideAllButtons() {
        // Hides both control layouts but leaves the list as it is.
        if (mUnlockVehiclesLayout.visibility != View.GONE) mUnlockVehiclesLayout.visibility = View.GONE
        if (mProceedOrderControlsLayout.visibility != View.GONE) mProceedOrderControlsLayout.visibility = View.GONE
    }

    override fun showCurrentOrders(orders: Array<FullOrderAnswer>, vehicles: Array<VehicleInfo>) {
        // An empty result hides both control layouts as well as the list, whichever mode was
        // showing before.
        if (orders.isEmpty()) {
            mVehiclesList.visibility = View.GONE
            mUnlockVehiclesLayout.visibility = View.GONE
            mProceedOrderControlsLayout.visibility = View.GONE
            mEmptyListView.visibility = View.VISIBLE
        } else {
            // The adapter, divider and layout manager are set up only on the first non-empty
            // result for this view. Later calls just swap the data, so dividers are never added
            // twice.
            if (mVehiclesList.adapter == null) {
                // Copies the array into a mutable ArrayList before it is handed to the adapter.
                val ordersList = ArrayList<FullOrderAnswer>()
                for (order in orders) {
                    ordersList.add(order)
                }

                val adapter = OrderVehiclesAdapter(ordersList, vehicles, object : OrderVehiclesAdapter.OnOrderCallback {
                    override fun onUnlock(orderId: Int) {
                        // A row's unlock tap is forwarded to the presenter with that order's id;
                        // the result comes back through notifyUnlocked or toggleSlotUnlockError.
                        mPresenter?.sendSlotUnlockRequest(orderId)
                    }
                })

                mAdapter = adapter
                mVehiclesList.adapter = adapter
                // The divider is only added when a context is available; otherwise the list is
                // shown without dividers.
                context?.let{ mVehiclesList.addItemDecoration(SimpleDividerItemDecorator(it)) }
                mVehiclesList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            } else {
                mAdapter?.setData(orders)
            }

            if (mVehiclesList.visibility != View.VISIBLE) mVehiclesList.visibility = View.VISIBLE
            if (mEmptyListView.visibility != View.GONE) mEmptyListView.visibility = View.GONE
        }
    }

    /**
     * The orders are ignored, so in the error state the screen keeps whatever it showed before.
     */
    override fun showErrorState(orders: List<FullOrderAnswer>) {
        // Nothing is shown for the error state
    }

    /**
     * Update user requested sum to pay
     */
    override fun updateRequestedSum(sum: Int, currency: String) {
        // Formats the total through the order_total string resource, with the sum and then the
        // currency as its arguments.
        mOrderPrice.text = getString(R.string.order_total, sum, currency)
    }

    /**
     * Show non-cancelable progress dialog with the given message
     */
    override fun showProgressModal(messageResource: Int) {
        // While a dialog is already up, further calls are ignored, including their message. For
        // example, a second call with a different resource id keeps the first message.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(activity, R.style.VeloDialogTheme)
            mProgressDialog?.setMessage(getString(messageResource))
            mProgressDialog?.setCancelable(false)
            mProgressDialog?.isIndeterminate = true
            mProgressDialog?.show()
        }
    }

    /**
     * Hide order proceed progress dialog
     */
    override fun hideProgressModal() {
        mProgressDialog?.dismiss()
        // Clearing the field lets the next showProgressModal build a fresh dialog with its own
        // message.
        mProgressDialog = null
    }

    /**
     * Show notification after successful payment
     */
    override fun notifyPaymentSuccess() {
        val activity  = activity
        // Requires a live activity for the dialog builder; without one nothing is shown.
        if (activity != null && mUnlockDialog == null) {
            mUnlockDialog = AlertDialog.Builder(activity, R.style.VeloDialogTheme)
                    .setView(R.layout.d_can_unlock_vehicle)
                    .setPositiveButton(android.R.string.ok) { _, _ -> }
                    .create()
            mUnlockDialog?.show()
        }
    }

    /**
     * Order proceed and payment failed notification
     */
    override fun orderPayFailed(error: Throwable) {
        // Shows a fixed message whatever the Throwable contains.
        Toast.makeText(activity, getString(R.string.order_pay_error), Toast.LENGTH_LONG).show()
    }

    override fun notifyUnlocked(orderId: Int, res: JSONObject) {
        // Shows a fixed confirmation text.
        Toast.makeText(activity, getText(R.string.vehicle_unlocked), Toast.LENGTH_LONG).show()
    }

    override fun toggleSlotUnlockError(error: Throwable) {
        // Shows a fixed failure text whatever the Throwable contains.
        Toast.makeText(activity, getText(R.string.vehicle_cannot_be_unlocked), Toast.LENGTH_LONG).show()
    }
    // endregion
    
    companion object {
        /**
         * Used both as the tag passed to injectFragment and as the value of getBaseFragmentTag.
         */
        val FRAGMENT_TAG = "ru.zenrodor.velorent.rent.fragment.VehiclesHireFragment"
        
        /**
         * Returns a new fragment with no arguments; the presenter restores its state from the
         * saved Bundle instead.
         */
        fun getInstance(): VehiclesHireFragment {
            return VehiclesHireFragment()
        }
    }
}

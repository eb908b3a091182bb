/*
 * Shows one rental station, its photos and its vehicles, and lets the user reserve vehicles there,
 * while StationPresenter holds the logic and calls back into this view. getInstance puts the
 * station id and an optional vehicle id into the arguments. onActivityCreated injects the
 * services, builds the presenter, attaches this view, restores saved state and then asks for the
 * station's data. The presenter answers through showInfo, showVehicles, updateVehicle,
 * setVehiclesChosen and the error methods. The back press reads the service's cached vehicles to
 * decide whether to warn before leaving.
 */
package ru.zenrodor.velorent.rent.fragment

import android.content.DialogInterface
import android.content.Intent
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

import javax.inject.Inject

import org.osmdroid.util.GeoPoint

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.dataservices.IMapService
import ru.zenrodor.velorent.core.dataservices.IVehiclesControlService
import ru.zenrodor.velorent.core.dataservices.VehiclesControlServiceImpl
import ru.zenrodor.velorent.core.pojo.StationInRadiusAnswer
import ru.zenrodor.velorent.core.pojo.VehicleInfo
import ru.zenrodor.velorent.map.adapter.StationPhotoAdapter
import ru.zenrodor.velorent.payments.PaymentActivity
import ru.zenrodor.velorent.rent.RentActivity
import ru.zenrodor.velorent.rent.adapter.StationVehiclesAdapter
import ru.zenrodor.velorent.rent.presenter.RentRouterContract
import ru.zenrodor.velorent.rent.presenter.StationPresenter
import ru.zenrodor.velorent.rent.presenter.StationPresenterContract
import ru.zenrodor.velorent.ui.base.BaseActivity
import ru.zenrodor.velorent.ui.base.BaseFragment
import ru.zenrodor.velorent.ui.base.SimpleDividerItemDecorator

class StationFragment : BaseFragment(), StationPresenterContract.View {

    @Inject
    lateinit var mMapService: IMapService

    @Inject
    lateinit var mStationService: IVehiclesControlService

    @Inject
    lateinit var mRouter: RentRouterContract.Router

    /**
     * Null until onActivityCreated builds it, so every call made through ?. before then, or with
     * no activity, does nothing.
     */
    var mStationPresenter: StationPresenterContract.Presenter? = null

    @BindView(R.id.tv_station_title) lateinit var mTitle: TextView
    @BindView(R.id.tv_station_address) lateinit var mAddress: TextView
    @BindView(R.id.tv_station_distance) lateinit var mDistance: TextView
    @BindView(R.id.lv_vehicles) lateinit var mVehicles: RecyclerView
    @BindView(R.id.btn_proceed_order) lateinit var mBtnProceedOrder: Button
    @BindView(R.id.empty_station_view) lateinit var mEmptyVehiclesView: View
    @BindView(R.id.want_to_hire_but_nothing) lateinit var mBtnWantToHire: Button
    @BindView(R.id.ll_proceed_order) lateinit var mLayoutProceedOrders: View
    @BindView(R.id.tv_vehicles_count) lateinit var mTvVehiclesCount: TextView

    companion object {
        const val FRAGMENT_TAG = "StationFragment"

        const val BUNDLE_ID = "$FRAGMENT_TAG.BUNDLE_ID"

        const val BUNDLE_VEHICLE_ID_FOR_RENT = "$FRAGMENT_TAG.BUNDLE_VEHICLE_ID"

        /**
         * Both ids go into the arguments; updateVehicle treats a vehicle id of -1 as no vehicle to
         * reserve automatically.
         */
        fun getInstance(stationId: Int, vehicleIdForRent: Int): StationFragment {
            val bundle = Bundle()
            bundle.putInt(BUNDLE_ID, stationId)
            bundle.putInt(BUNDLE_VEHICLE_ID_FOR_RENT, vehicleIdForRent)
            return StationFragment().apply { arguments = bundle }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_station, container, false)
        butter(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Injection has to come before the presenter is built, because the constructor reads the
        // lateinit service fields that injection fills. State is restored before setupInfo so the
        // presenter loads with it in place. A missing station id is passed as -1.
        activity?.let {
            (it as BaseActivity).injectFragment(this, FRAGMENT_TAG)
            it.title = getString(R.string.title_vehicle_choice)
            mStationPresenter = StationPresenter(mStationService, mMapService, it, mRouter)
            mStationPresenter?.attachView(this)
            mStationPresenter?.onRestoreInstance(savedInstanceState)
            mStationPresenter?.setupInfo(arguments?.getInt(BUNDLE_ID, -1) ?: -1)
            mBtnProceedOrder.setOnClickListener { mRouter.callVehiclesHireFragment() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching stops the presenter from calling back into views that were just destroyed.
        mStationPresenter?.detachView()
    }

    override fun getBaseFragmentTag(): String {
        return FRAGMENT_TAG
    }

    override fun showInfo(info: StationInRadiusAnswer) {
        mTitle.text = info.mName
        mAddress.text = info.mAddress
        mDistance.text = getDistanceToStation(info)
        // The photo list is looked up by id rather than bound, so if the layout lacks it, the
        // photos are skipped. A null photo list or null entries are dropped before the adapter is
        // built.
        view?.findViewById<RecyclerView>(R.id.rv_station_photos)?.let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = StationPhotoAdapter(info.mPhotos.orEmpty().filterNotNull().toTypedArray(), it.context)
        }
    }

    override fun showVehicles(vehicles: Array<VehicleInfo>) {
        if (vehicles.isEmpty()) {
            mVehicles.visibility = View.GONE
            mBtnProceedOrder.visibility = View.GONE
            mEmptyVehiclesView.visibility = View.VISIBLE
        } else {
            mVehicles.visibility = View.VISIBLE
            // The list is sorted by ascending id, so vehicles with ids 7, 3 and 5 are shown as 3,
            // 5, 7. A click on a row asks the presenter to reserve that vehicle (true), and the
            // rate action asks for its tariffs.
            val vlist = vehicles.sortedBy { it.mId }
            mVehicles.adapter = StationVehiclesAdapter(vlist.toTypedArray(), object : StationVehiclesAdapter.OnDeviceCallback {
                override fun onClicked(vehicleId: Int) {
                    mStationPresenter?.reservationVehicleStateChanged(vehicleId, true)
                }

                override fun onRate(vehicleId: Int) {
                    mStationPresenter?.getTariffList(vehicleId)
                }
            })
            context?.let {
                mVehicles.addItemDecoration(SimpleDividerItemDecorator(it))
            }
            mVehicles.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            mBtnProceedOrder.visibility = View.VISIBLE
            mEmptyVehiclesView.visibility = View.GONE
        }
    }

    /**
     * A count of 0 hides the whole proceed area. haveUnprocessed only picks the button text: hire
     * when some orders are still unprocessed, continue otherwise.
     */
    override fun setVehiclesChosen(count: Int, haveUnprocessed: Boolean) {
        mTvVehiclesCount.text = getString(R.string.vehicles_chosen, count)
        mLayoutProceedOrders.visibility = if (count > 0) View.VISIBLE else View.GONE
        if (haveUnprocessed) {
            mBtnProceedOrder.text = getString(R.string.hire_vehicles)
        } else {
            mBtnProceedOrder.text = getString(R.string.order_continue)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        mStationPresenter?.onSaveInstanceState(outState)
    }

    override fun closeActivity() {
        activity?.finish()
    }

    override fun toggleError(error: ErrorInfo) {
        Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
    }

    override fun toggleProgress(enabled: Boolean) {
        (activity as BaseActivity).toggleProgressBar(enabled)
        // The vehicle list is disabled while progress is shown and enabled again when it ends.
        mVehicles.isEnabled = !enabled
    }

    /**
     * The cast expects showVehicles to have set a StationVehiclesAdapter first.
     */
    override fun updateVehicle(res: VehicleInfo) {
        (mVehicles.adapter as StationVehiclesAdapter).updateVehicleById(res)
        val args = arguments

        // When the updated vehicle is the one passed in getInstance, the presenter is told to
        // change its reservation state with false. The key is then removed, so this happens only
        // once for that fragment.
        if (args != null && args.containsKey(BUNDLE_VEHICLE_ID_FOR_RENT)) {
            val vehicleId = args.getInt(BUNDLE_VEHICLE_ID_FOR_RENT, -1)
            if (vehicleId != -1 && res.mId == vehicleId) {
                mStationPresenter?.reservationVehicleStateChanged(vehicleId, false)
                args.remove(BUNDLE_VEHICLE_ID_FOR_RENT)
            }
        }
    }

    /**
     * Gives the unknown-distance text when no user position is stored for the session. Above 1000
     * m the value is divided into kilometres, so 2500 m is formatted as 2.5 km. Exactly 1000 m
     * still uses the metre format.
     */
    private fun getDistanceToStation(info: StationInRadiusAnswer): String {
        val uPos = mMapService.getSessionStoredUserPosition()
        return if (uPos == null) {
            getString(R.string.unknown_station_distance)
        } else {
            val p = GeoPoint(info.mLatitude.toDouble(), info.mLongitude.toDouble())
            val distanceM = uPos.distanceTo(p).toDouble()

            if (distanceM > 1000) {
                getString(R.string.distance_format_km, (distanceM / 1000))
            } else {
                getString(R.string.distance_format_m, distanceM)
            }

        }
    }

    /**
     * With unprocessed orders in the cache, OK asks the presenter to stop all orders and exit, and
     * Cancel leaves the user on the screen. With none, the activity finishes at once.
     */
    override fun onBackPressed() {
        activity?.let {
            // an ordered type of 1 marks a vehicle whose order is not processed yet
            val haveUnprocessedOrders = mStationService.getCachedVehicles().filter { it.mOrderedType == 1 }.isNotEmpty()
            if (haveUnprocessedOrders) {
                AlertDialog.Builder(activity!!, R.style.VeloDialogTheme)
                        .setMessage(getString(R.string.unprocessed_orders_warning))
                        .setPositiveButton(android.R.string.ok, { dialog: DialogInterface, which: Int -> mStationPresenter?.stopAllOrdersAndExit() })
                        .setNegativeButton(android.R.string.cancel, { dialog: DialogInterface, which: Int -> })
                        .create()
                        .show()

            } else {
                closeActivity()
            }
        }
    }

    /**
     * Only an Exception whose message equals the service's inconsistent-info constant shows a
     * toast. Any other error is ignored here.
     */
    override fun showMakeOrderError(error: Throwable) {
        (error as? Exception)?.let {
            if (it.message != null && it.message == VehiclesControlServiceImpl.INCONSISTENT_VEHICLE_INFO) {
                Toast.makeText(activity, R.string.not_ehough_info_for_order, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Progress is turned off first so the vehicle list becomes usable again before the message
     * appears.
     */
    override fun showVehiclesError(error: Throwable) {
        toggleProgress(false)
        Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
    }

    override fun showHaveUnprocessedOrders() {
        toggleProgress(false)
        Toast.makeText(activity, getString(R.string.you_have_unprocessed_orders_on_antoher_station), Toast.LENGTH_LONG).show()
    }

    override fun showDeleteOrderError(error: Throwable) {
        toggleProgress(false)
        Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
    }

    /**
     * OK opens PaymentActivity for a result, with RentActivity.ARG_PAYMENT_REGISTER as the request
     * code. Cancel just closes the dialog.
     */
    override fun showPaymentNotRegisteredError() {
        activity?.let {
            toggleProgress(false)
            AlertDialog.Builder(it, R.style.VeloDialogTheme)
                    .setMessage(getString(R.string.cannot_create_order_payments_not_registered))
                    .setPositiveButton(android.R.string.ok) { dialog, which ->
                        val intent = Intent(activity, PaymentActivity::class.java)
                        startActivityForResult(intent, RentActivity.ARG_PAYMENT_REGISTER)
                    }
                    .setNegativeButton(android.R.string.cancel) { dialog, which -> }
                    .create()
                    .show()
        }
    }

    /**
     * Goes down the same tariff path as the rate action in the vehicle list.
     */
    override fun askUserTariffChoice(vehicle: VehicleInfo) {
        mStationPresenter?.getTariffList(vehicle.mId)
    }


}

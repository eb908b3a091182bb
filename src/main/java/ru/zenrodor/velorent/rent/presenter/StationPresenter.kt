/*
 * Runs the station screen: shows a station's vehicles, loads each vehicle's tariffs, and reserves
 * or cancels vehicles. setupInfo shows cached station info at once and loads the vehicle list in
 * the background. Each loaded vehicle then starts its own tariff request, whose result is merged
 * with cached choices, written back to the service cache and pushed to the view. Emissions from
 * the order-state publisher and finished order calls go through refreshVehiclesView. The single
 * mDisposable field holds whichever background call started last, and finalizeAsync disposes it;
 * detachView clears the view and cancels all subscriptions.
 */
package ru.zenrodor.velorent.rent.presenter

import android.content.Context
import android.os.Bundle
import android.widget.Toast

import com.crashlytics.android.Crashlytics

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.dataservices.IMapService
import ru.zenrodor.velorent.core.dataservices.IVehiclesControlService
import ru.zenrodor.velorent.core.pojo.VehicleInfo
import ru.zenrodor.velorent.core.presenter.BasePresenterContract
import ru.zenrodor.velorent.core.util.Preferences
import ru.zenrodor.velorent.core.util.RxUtils

/**
 * The presenter of the station screen, describes user logic at this screen
 */
class StationPresenter(private val mStationService: IVehiclesControlService,
                       private val mMapService: IMapService,
                       private val mContext: Context,
                       private val mRouter: RentRouterContract.Router) : StationPresenterContract.Presenter {
    /**
     * The key is prefixed with the class name so it stays distinct from other entries in the same
     * Bundle.
     */
    private val BUNDLE_CURRENT_STATION_ID = StationPresenter::class.java.name + ".CURRENT_STATION_ID"
    private var mView: StationPresenterContract.View? = null
    private var mDisposable: Disposable? = null
    /**
     * -1 means no station has been set or restored yet.
     */
    private var mId: Int = -1
    private var mCurrentOrderDisposable: Disposable? = null
    /**
     * Holds every per-vehicle tariff request so detachView can cancel them together; clear()
     * disposes them but leaves the container usable for a later setupInfo.
     */
    private val mTariffDisposables = CompositeDisposable()
    /**
     * Number of vehicles with a non-zero mOrderedType at the last refresh, kept to detect when
     * that count changes.
     */
    private var mCurrentChosen: Int = 0

    override fun attachView(view: BasePresenterContract.View) {
        // Throws ClassCastException if the view does not implement StationPresenterContract.View.
        mView = view as StationPresenterContract.View
    }

    override fun detachView() {
        mView = null
        mTariffDisposables.clear()
        // The order-state subscription is disposed separately because finalizeAsync only handles
        // mDisposable.
        mCurrentOrderDisposable?.let {
            if (!it.isDisposed) it.dispose()
            mCurrentOrderDisposable = null
        }
        finalizeAsync()
    }

    override fun setupInfo(id: Int) {
        mId = id
        // Cached info is shown before the network load, so the screen is filled even while
        // progress is visible.
        val stationInfo = mMapService.getCachedStationInfo(mId)
        if (stationInfo != null) {
            mView?.showInfo(stationInfo)
        }
        mView?.toggleProgress(true)
        // On success mDisposable is left set and progress is turned off later, as tariff results
        // arrive in getTariffListByVehicle.
        mDisposable = RxUtils.makeBackground(mStationService.getVehiclesByStation(mContext, mId))
                .subscribe(
                        {
                            mView?.showVehicles(it)
                            for (vehicleInfo in it) {
                                getTariffListByVehicle(vehicleInfo)
                            }
                        },
                        {
                            mView?.showVehiclesError(it)
                            finalizeAsync()
                        }
                )

        // Every order-state emission recomputes the chosen count from the cache; errors are only
        // logged to Crashlytics and end the subscription.
        mCurrentOrderDisposable = RxUtils.makeBackground(mStationService.getOrderStatePublisher())
                .subscribe(
                        { refreshVehiclesView() },
                        { Crashlytics.logException(it) }
                )
    }

    override fun getTariffList(vehicleId: Int) {
        mRouter.callTariffListFragment(vehicleId)
    }

    override fun onRestoreInstance(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Falls back to -1 when the Bundle has no saved id.
            mId = savedInstanceState.getInt(BUNDLE_CURRENT_STATION_ID, -1)
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        if (outState != null) {
            outState.putInt(BUNDLE_CURRENT_STATION_ID, mId)
        }
    }

    /**
     * The checks run in order: blocking orders, payment registration, cached vehicle, tariff
     * choice, and only then the order call.
     */
    override fun reservationVehicleStateChanged(vehicleId: Int, userclick: Boolean) {
        mView?.toggleProgress(true)
        val vehicles = mStationService.getCachedVehicles()
        val unprocessedOrders = mStationService.getCachedOrders()
        if (unprocessedOrders.isNotEmpty()) {
            for (order in unprocessedOrders) {
                // an order with status 1 or 2 for a vehicle that isn't at this station
                // blocks new orders here
                if (order.mStatusId == 1 ||
                        order.mStatusId == 2) {
                    // Example: an order with status 2 for vehicle 7 while this station's cached
                    // vehicles are 3 and 5 shows the unprocessed-orders message and stops here.
                    if (!vehicles.any { it.mId == order.mVehicleId }) {
                        mView?.showHaveUnprocessedOrders()
                        return
                    }
                }
            }
        }

        // if payment is not registered - there is no sense to start all order stuff
        if (!Preferences.getPaymentAvailable(mContext)) {
            // Calls with userclick false drop out silently, with only progress cleared.
            if (userclick) {
                mView?.showPaymentNotRegisteredError()
            }
            mView?.toggleProgress(false)
            return
        }

        val info = mStationService.getCachedVehicleById(vehicleId)
        if (info == null) {
            mView?.toggleProgress(false)
            return
        }

        // if the tariff wasn't chosen yet - ask the user for it
        if (info.mTariffUserChoice == -1) {
            if (userclick) {
                mView?.askUserTariffChoice(info)
            }
            mView?.toggleProgress(false)
            return
        }
        // mOrderedType 0 means the vehicle is not ordered, so a new order is made; any other value
        // cancels the existing one.
        if (info.mOrderedType == 0) {
            mDisposable = RxUtils.makeBackground(mStationService.makeOrder(mContext, vehicleId))
                    .subscribe(
                            { _ ->
                                mView?.toggleProgress(false)
                                refreshVehiclesView()
                                // The reference is released on success so a finished request is
                                // not disposed again later.
                                mDisposable?.dispose()
                                mDisposable = null
                            },
                            {
                                mView?.showMakeOrderError(it)
                                finalizeAsync()
                            }
                    )
        } else {
            // here is situation when we'd like to cancel the reservation
            mDisposable = RxUtils.makeBackground(mStationService.deleteOrder(mContext, vehicleId))
                    .subscribe(
                            {
                                refreshVehiclesView()
                                mView?.toggleProgress(false)
                                mDisposable?.dispose()
                                mDisposable = null
                            },
                            {
                                mView?.showDeleteOrderError(it)
                                finalizeAsync()
                            }
                    )
        }
    }

    /**
     * Refreshes the list of vehicles on the screen
     */
    private fun refreshVehiclesView() {
        val data = mStationService.getCachedVehicles()
        val chosen = data.filter { it.mOrderedType != 0 }
        // Example: one chosen vehicle before and two now makes changed true and resends the full
        // list; with one both times, only the counter is updated.
        val changed = chosen.size != mCurrentChosen
        mCurrentChosen = chosen.size

        // tell the view how many vehicles are chosen and whether any of them has ordered type 1
        mView?.setVehiclesChosen(mCurrentChosen, data.any { it.mOrderedType == 1 })

        // if the number of chosen was changed - refresh vehicles list
        if (changed) {
            mView?.showVehicles(mStationService.getCachedVehicles().toTypedArray())
        }
        mView?.toggleProgress(false)
    }


    override fun stopAllOrdersAndExit() {
        mView?.toggleProgress(true)
        mDisposable = RxUtils.makeBackground(mStationService.removeCachedUnprocessedOrders(mContext))
                .subscribe({ _ ->
                    mView?.closeActivity()
                    finalizeAsync()
                }, {
                    // A null exception message becomes an empty string.
                    val errorInfo = ErrorInfo(0, it.message ?: "", true)
                    mView?.toggleError(errorInfo)
                    finalizeAsync()
                })

    }

    /**
     * Shared cleanup for success and error paths: hides progress and disposes the last background
     * call if it is still active.
     */
    private fun finalizeAsync() {
        mView?.toggleProgress(false)
        mDisposable?.let {
            if (!it.isDisposed) it.dispose()
            mDisposable = null
        }
    }


    private fun getTariffListByVehicle(vehicle: VehicleInfo) {
        // onErrorReturn turns a failed tariff request into an empty array, so the vehicle is still
        // cached and updated, just with no tariffs.
        mTariffDisposables.add(RxUtils.makeBackground(mStationService.getTariffByVehicle(mContext, vehicle.mId))
                .onErrorReturn { emptyArray() }
                .map {
                    vehicle.mTariffs = it
                    // try to restore info, that could be cached before
                    if (vehicle.mCurrentTariffId == -1) {
                        val cache = mStationService.getCachedVehicleById(vehicle.mId)
                        if (cache != null) {
                            vehicle.setCurrentTariffId(cache.mCurrentTariffId)
                            vehicle.setTariffUserChoice(cache.mTariffUserChoice)
                        }
                        // if still no tariff is selected - pick a default one from the list
                        if (vehicle.mCurrentTariffId == -1 && vehicle.mTariffs != null && vehicle.mTariffs?.isNotEmpty() != false) {
                            var currentTariff = it[0]
                            // A single tariff is set both as current and as the user's choice, so
                            // reserving it needs no tariff prompt.
                            if (it.size == 1) {
                                vehicle.setCurrentTariffId(currentTariff.mId)
                                vehicle.setTariffUserChoice(currentTariff.mId)
                            } else {
                                // The sequence is lazy, so forEach updates currentTariff before
                                // the next element is filtered. The result is the tariff whose
                                // first detail, ordered by mSeqNumber, has the most minutes.
                                // Example: first-detail minutes 30, 60, 15, 120 give 30, then 60,
                                // then 120. Ties keep the earlier tariff, and tariffs without
                                // details are skipped.
                                it.asSequence().filter { tariff ->
                                    val details = currentTariff.mDetails
                                    if (details == null) {
                                        false
                                    } else {
                                        (tariff.mDetails ?: return@filter false).sortedBy { it.mSeqNumber }[0].mMinutes > details.sortedBy { it.mSeqNumber }[0].mMinutes
                                    }
                                }.forEach { currentTariff = it }
                                // With several tariffs only the current id is set; the user choice
                                // stays as it was, so reservationVehicleStateChanged may still ask
                                // for one.
                                vehicle.setCurrentTariffId(currentTariff.mId)
                            }
                        }
                    }
                    return@map vehicle
                }
                .subscribe({
                    // Caching the merged vehicle lets later getCachedVehicleById calls, including
                    // those during reservation, see the selected tariff.
                    mStationService.cacheChanges(it)
                    mView?.updateVehicle(it)
                    // Progress is hidden as each vehicle's tariffs arrive, not once all of them
                    // have loaded.
                    mView?.toggleProgress(false)
                }, {
                    // not a critical error for all page, so just show toast message
                    Toast.makeText(mContext, "Tariff:: Error got $it", Toast.LENGTH_SHORT).show()
                }))

    }
}

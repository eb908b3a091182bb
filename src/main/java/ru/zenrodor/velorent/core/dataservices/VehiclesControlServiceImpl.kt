/*
 * Keeps a cache of the vehicles at the last station fetched, places and cancels rental orders for
 * them, and polls the server for order states, which it publishes to subscribers. A station fetch
 * merges each vehicle with its cached tariff choice and tags it against the session's stored
 * orders, and the result becomes the cache that later calls update. Server calls are wrapped by
 * RxUtils.makeTokenRefreshableObservable. makeOrder and deleteOrder stop the polling timer as soon
 * as they are called and restart it once their request emits or fails. Each non-empty poll result
 * replaces the session orders and re-marks the cached vehicles.
 */
package ru.zenrodor.velorent.core.dataservices

import android.content.Context
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.json.JSONObject
import ru.zenrodor.velorent.core.data.AuthHolder
import ru.zenrodor.velorent.core.pojo.TariffInfo
import ru.zenrodor.velorent.core.pojo.VehicleInfo
import ru.zenrodor.velorent.core.pojo.order.FullOrderAnswer
import ru.zenrodor.velorent.core.pojo.order.OrderAnswer
import ru.zenrodor.velorent.core.pojo.order.OrderIds
import ru.zenrodor.velorent.core.pojo.order.OrderProceedAnswer
import ru.zenrodor.velorent.core.pojo.order.OrderVehicleData
import ru.zenrodor.velorent.core.retrofit.ApiRetrofit
import ru.zenrodor.velorent.core.storage.SessionDataStorage
import ru.zenrodor.velorent.core.util.RxUtils

class VehiclesControlServiceImpl
@Inject
constructor(private val mApiRetrofit: ApiRetrofit,
            private val mAuthHolder : AuthHolder,
            private val mSessionDS : SessionDataStorage) : IVehiclesControlService {

    companion object {
        /**
         * These strings serve as exception messages, so subscribers can tell the failure cases
         * apart by comparing the error message to them.
         */
        val MISSING_VEHICLE_BY_ID = "${VehiclesControlServiceImpl::class.java.name}.MISSING_VEHICLE_BY_ID"
        val INCONSISTENT_VEHICLE_INFO = "${VehiclesControlServiceImpl::class.java.name}.INCONSISTENT_VEHICLE_INFO"
        val WRONG_ORDER_INFO = "${VehiclesControlServiceImpl::class.java.name}.WRONG_ORDER_INFO"
        val ORDER_MISSING = "${VehiclesControlServiceImpl::class.java.name}.ORDER_MISSING"
    }

    // The interval subscription that drives polling; there is at most one, because
    // startOrderStateTimer disposes the previous one first.
    private var mOrderPublisherTimerDisposable : Disposable? = null
    // The request started by the most recent tick; earlier requests are no longer reachable from
    // here.
    private var mOrderPollDisposable : Disposable? = null

    // Holds the vehicles of the station fetched last, and getVehiclesByStation replaces the whole
    // list. Orders, tariff choices and ordered flags are all read from or written to these
    // objects.
    private var mCachedVehiclesOnLastKnownStation : ArrayList<VehicleInfo> = ArrayList()

    // A PublishSubject passes only later emissions to a subscriber, so a screen that subscribes
    // between ticks waits for the next poll.
    private val mOrdersStatesPublish: PublishSubject<Array<FullOrderAnswer>> = PublishSubject.create()

    override fun getVehiclesByStation(context: Context, id: Int): Observable<Array<VehicleInfo>> {

        return RxUtils.makeTokenRefreshableObservable(mApiRetrofit, mAuthHolder, context,
                mApiRetrofit.getVehiclesByStation(id).flatMap { vehicles ->
                    return@flatMap Observable.create<Array<VehicleInfo>> { emitter ->
                        if (vehicles.isEmpty()) {
                            // An empty station result leaves the previous cache untouched.
                            emitter.onNext(emptyArray())
                            emitter.onComplete()
                        } else {

                            val vec = ArrayList<VehicleInfo>()
                            vehicles.forEach {
                                // The lookup runs against the old cache before it is replaced
                                // below, so a tariff the user picked survives a refresh of the
                                // same station.
                                val cached = getCachedVehicleById(it.mId)
                                if (cached != null) {
                                    it.setCurrentTariffId(cached.mCurrentTariffId)
                                    it.setTariffUserChoice(cached.mTariffUserChoice)
                                }

                                //check vehicle -- order correlation
                                val sessionOrders = mSessionDS.getOrders()
                                // When the session holds no orders, the flag parsed from the
                                // server response is kept as it is.
                                if (sessionOrders.isNotEmpty()) {
                                    // Flag values: 0 for no matching order, 1 when the order has
                                    // status 1 (the status makeOrder assigns), otherwise 2. For
                                    // example, an order with status 3 for this vehicle gives 2.
                                    it.setOrdered(sessionOrders.firstOrNull() { order ->
                                        return@firstOrNull order.mVehicleId == it.mId }.let {
                                        when {
                                            it == null -> 0
                                            it.mStatusId == 1 ->  1
                                            else -> 2
                                        }
                                    })
                                }

                                vec.add(it)
                            }

                            // Vehicles from the previously fetched station drop out of the cache
                            // here.
                            mCachedVehiclesOnLastKnownStation = vec
                            emitter.onNext(mCachedVehiclesOnLastKnownStation.toTypedArray())
                            emitter.onComplete()
                        }
                    }
                }).onErrorReturn { emptyArray() }
    }

    override fun getTariffByVehicle(context: Context, id: Int): Observable<Array<TariffInfo>> {
        return RxUtils.makeTokenRefreshableObservable(mApiRetrofit, mAuthHolder, context,
                mApiRetrofit.getTariffForVehicle(id))
    }

    // Replaces the entry with the same id, or adds a new one. The new object always goes to the
    // end of the list, so order is not kept.
    override fun cacheChanges(res : VehicleInfo) {
        val v = mCachedVehiclesOnLastKnownStation.firstOrNull { it.mId == res.mId }
        if (v != null)
            mCachedVehiclesOnLastKnownStation.remove(v)

        mCachedVehiclesOnLastKnownStation.add(res)
    }

    override fun getCachedVehicleById(id: Int): VehicleInfo? {
        return mCachedVehiclesOnLastKnownStation.firstOrNull() { it.mId == id }
    }

    // This returns the live list, not a copy. A caller's reference goes stale once a station fetch
    // assigns a new list.
    override fun getCachedVehicles(): ArrayList<VehicleInfo> {
        return mCachedVehiclesOnLastKnownStation
    }

    override fun makeOrder(context : Context, vehicleId: Int): Observable<OrderAnswer> {
       stopOrderStateTimer()

        return RxUtils.makeTokenRefreshableObservable(mApiRetrofit, mAuthHolder, context,
                Observable.create<OrderVehicleData> { observableEmitter ->

                    val res = mCachedVehiclesOnLastKnownStation.firstOrNull { it.mId == vehicleId }
                    if (res != null) {
                        val oInfo = OrderVehicleData()
                        oInfo.mVehicleId = res.mId
                        // An order can only be built when the vehicle has loaded tariffs and the
                        // user has picked one, with -1 meaning no choice.
                        if (res.mTariffs != null && res.mTariffUserChoice != -1) {
                            // If the chosen id is not among the tariffs, first throws, and
                            // Observable.create routes that to onError.
                            oInfo.mTariffInfo = res.mTariffs!!.first { it.mId == res.mTariffUserChoice }
                            oInfo.mStatusId = 1
                            observableEmitter.onNext(oInfo)
                            observableEmitter.onComplete()
                        } else {
                            observableEmitter.onError(Exception(INCONSISTENT_VEHICLE_INFO))
                        }
                    } else {
                        observableEmitter.onError(Exception(MISSING_VEHICLE_BY_ID))
                    }

                }.flatMap {
                    // The order is saved in the session before the request is sent, which is why
                    // doOnError below has to remove it again.
                    if (!it.isReady() || mSessionDS.putOrder(it).not())
                        throw Exception(WRONG_ORDER_INFO)

                    mApiRetrofit.makeOrder(it)
                }.doOnNext {
                    // Attaches the server-assigned order id to the locally stored order, so that
                    // deleteOrder can send it later.
                    mSessionDS.updateOrderInfo(vehicleId, it.id)
                    mCachedVehiclesOnLastKnownStation.first { it.mId == vehicleId }.setOrdered(1)

                    startOrderStateTimer(context)
                }.doOnError {
                    // the local order is dropped and polling resumes before the error is passed on
                    mSessionDS.removeOrder(vehicleId)
                    startOrderStateTimer(context)
                })
    }


    // Cancelling needs the server id stored for this vehicle's session order; without one the
    // stream fails with ORDER_MISSING and never calls the server.
    override fun deleteOrder(context: Context, vehicleId: Int): Observable<OrderAnswer> {
        stopOrderStateTimer()

        return RxUtils.makeTokenRefreshableObservable(
                mApiRetrofit, mAuthHolder, context,
                Observable.create<Int> {
                    val order = mSessionDS.getOrder(vehicleId)
                    if (order == null) {
                        it.onError(Exception(ORDER_MISSING))
                    } else {
                        it.onNext(order.mId)
                        it.onComplete()
                    }
                }.flatMap {
                    mApiRetrofit.deleteOrder(it)
                }.doOnNext {
                    // The local order and the flag are cleared only after the server confirms; on
                    // failure both stay as they were.
                    mSessionDS.removeOrder(vehicleId)
                    mCachedVehiclesOnLastKnownStation.first { it.mId == vehicleId }.setOrdered(0)

                    startOrderStateTimer(context)
                }.doOnError {
                    startOrderStateTimer(context)
                })
    }

    override fun getCachedOrdersCount(): Int {
        return mSessionDS.getOrdersCount()
    }

    override fun getCachedOrders(): Array<OrderVehicleData> {
        return mSessionDS.getOrders()
    }

    override fun setTariffForVehicle(vehicleId: Int, chosenTariffId: Int) {
        val v= getCachedVehicleById(vehicleId)
        if (v != null) {
            v.mCurrentTariffId = chosenTariffId
            v.mTariffUserChoice  = chosenTariffId
            cacheChanges(v)
        }
    }

    // Sends the server ids of all session orders still in status 1 in one request. It does not
    // touch the timer, the session or the cache; the next poll picks up any change.
    override fun proceedOrders(context: Context): Observable<OrderProceedAnswer>{
        return RxUtils.makeTokenRefreshableObservable(
                mApiRetrofit, mAuthHolder, context,
                Observable.create<OrderIds> {
                    val o = mSessionDS.getOrders().filter { it.mStatusId == 1 }.map { it.mId }.toTypedArray()
                    if (o.isEmpty()) {
                        it.onError(Exception(ORDER_MISSING))
                    } else {
                        it.onNext(OrderIds(o))
                        it.onComplete()
                    }

                }.flatMap {
                    mApiRetrofit.proceedOrders(it)
                })
    }

    override fun sendSlotUnlockByOrderId(context: Context, id : Int): Observable<JSONObject> {

        return RxUtils.makeTokenRefreshableObservable(mApiRetrofit, mAuthHolder, context,
                mApiRetrofit.sendSlotUnlockRequest(id))
    }

    // Emits true as soon as each deleteOrder has been subscribed, not when the deletions finish.
    // Their results and errors are discarded.
    override fun removeCachedUnprocessedOrders(context : Context) : Observable<Boolean> {

        return RxUtils.makeTokenRefreshableObservable(mApiRetrofit, mAuthHolder, context,
                Observable.create<Array<Int>> {
                    val vId = mSessionDS.getOrders().filter { it.mStatusId == 1 }.map { it.mVehicleId }.toTypedArray()
                    if (vId.isEmpty()) {
                        it.onError(Exception(ORDER_MISSING))
                    } else {
                        it.onNext(vId)
                        it.onComplete()
                    }
                }.map { vIds ->
                    vIds.forEach {
                        // Each deleteOrder call stops and restarts the polling timer in turn.
                        deleteOrder(context, it).subscribe({}, {})
                    }
                    true
                })

    }

    // polls the order states every 2 seconds and publishes them
    override fun startOrderStateTimer(context: Context) {
        // Stopping first ensures repeated calls never leave two timers running.
        stopOrderStateTimer()
        // The first tick comes after 2 seconds. Each tick sends its own request without waiting
        // for the previous one; stopping the timer cancels the latest one still running.
        mOrderPublisherTimerDisposable = RxUtils.makeBackground(Observable.interval(2, TimeUnit.SECONDS))
                .subscribe {
                    mOrderPollDisposable = RxUtils.makeTokenRefreshableObservable(mApiRetrofit, mAuthHolder, context,
                            mApiRetrofit.getOrders().doOnError {
                                // A NullPointerException from the orders request is treated as
                                // having no orders: the session and every cached flag are cleared
                                // before the error moves on.
                                if (it is NullPointerException) {
                                    mSessionDS.clearOrders()
                                    mCachedVehiclesOnLastKnownStation.forEach { it.setOrdered(0) }
                                }
                            }
                    ) .subscribeOn(Schedulers.io())
                            .subscribe({ res ->
                                if (res.isNotEmpty()) {
                                    // A non-empty response replaces the session orders wholesale.
                                    // An empty one leaves the session orders and flags as they
                                    // were, though it is still published below.
                                    mSessionDS.clearOrders()
                                    mCachedVehiclesOnLastKnownStation.forEach { it.setOrdered(0) }

                                    res.forEach {

                                        val oInfo = OrderVehicleData()
                                        // An order without vehicle info gets -1, which matches no
                                        // cached vehicle, so only the session records it.
                                        oInfo.mVehicleId = it.mVehicleInfo?.mId ?: -1
                                        oInfo.mTariffInfo = it.mRate
                                        oInfo.mStatusId = it.mStatusId
                                        oInfo.mId = it.mId
                                        mSessionDS.putOrder(oInfo)

                                        if (mCachedVehiclesOnLastKnownStation.isNotEmpty()) {
                                            mCachedVehiclesOnLastKnownStation.find { it.mId == oInfo.mVehicleId }
                                                    .let {
                                                        if (it != null){
                                                            // Status 1 gives flag 1 and anything higher gives 2;
                                                            // for example, status 2 marks the vehicle with 2.
                                                            it.setOrdered(if (oInfo.mStatusId > 1) 2 else 1)
                                                        }
                                                    }
                                        }
                                    }
                                }

                                // Published after every successful tick, whether or not the
                                // response is empty.
                                mOrdersStatesPublish.onNext(res)
                            }, {
                                // Only these two error types reset the state and publish an empty
                                // array; any other error is just printed. Because the error is
                                // caught in the inner subscription, the interval keeps ticking.
                                if (it is NullPointerException || it is IllegalArgumentException) {
                                    mOrdersStatesPublish.onNext(emptyArray())
                                    mSessionDS.clearOrders()
                                    mCachedVehiclesOnLastKnownStation.forEach { it.setOrdered(0) }
                                } else {
                                    it.printStackTrace()
                                }
                            })
                }
    }

    // Always returns the same subject, which is never completed here.
    override fun getOrderStatePublisher(): PublishSubject<Array<FullOrderAnswer>> {
        return mOrdersStatesPublish
    }

    private fun stopOrderStateTimer() {
        // Disposing both subscriptions halts further ticks and the latest in-flight poll, so
        // neither can overwrite session orders while an order change is running.
        RxUtils.unsubscribe(mOrderPublisherTimerDisposable)
        mOrderPublisherTimerDisposable = null
        RxUtils.unsubscribe(mOrderPollDisposable)
    }

}

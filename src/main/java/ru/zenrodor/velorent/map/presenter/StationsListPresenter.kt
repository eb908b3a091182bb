/*
 * Presents a searchable list of stations. On attach it shows the stations the map service already
 * stores. Only when none are stored and a session user position exists does it fetch stations
 * around that position, using the saved station range. Filter text is matched against the stored
 * stations inside an Observable, and each new filter disposes the previous one. Every result goes
 * through showStations, which turns off the progress indicator and shows either the empty view or
 * items wrapped with the user position. Taps on a station are handed to the router.
 */
package ru.zenrodor.velorent.map.presenter

import android.content.Context
import android.os.Bundle
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.dataservices.IMapService
import ru.zenrodor.velorent.core.pojo.StationInRadiusAnswer
import ru.zenrodor.velorent.core.presenter.BasePresenterContract
import ru.zenrodor.velorent.core.util.Preferences
import ru.zenrodor.velorent.core.util.RxUtils
import ru.zenrodor.velorent.map.adapter.StationsListAdapter

class StationsListPresenter(
        private val mDataService : IMapService,
        private val mContext : Context,
        private val mRouter : MapActivityPresenterContract.Presenter
                            ) : StationsListPresenterContract.Presenter{

    override fun attachView(view: BasePresenterContract.View) {
        mView = view as StationsListPresenterContract.View
        val mStoredStations = mDataService.getStoredStations()
        showStations(mStoredStations)
        // With nothing stored, showStations has just shown the empty view. The progress indicator
        // now covers the radius fetch.
        if (mStoredStations.isEmpty()){
            mView?.toggleProgress(true)
            val position = mDataService.getSessionStoredUserPosition()
            if (position != null) {
                // The station range is read from Preferences.getStationRange and converted to Int
                // before the call.
                mDisposable = RxUtils.makeBackground(
                    mDataService.getStationsInRadius(
                        mContext,
                        100,
                        0,
                        position,
                        Preferences.getStationRange(mContext).toInt()
                    )
                )
                    .subscribe({ result ->
                        onDoneSubscription()
                        showStations(result)
                    }, { error ->
                        onDoneSubscription()
                        // error.message.orEmpty() keeps a missing message from printing as "null".
                        // The text becomes the localized map_error string, then " : ", then the
                        // message.
                        mView?.toggleError(ErrorInfo(
                            0,
                            "${mContext.getString(R.string.map_error)} : " + error.message.orEmpty(), true))
                    })
            }
        }
    }

    override fun detachView() {
        // Work still running for this view ends with it.
        onDoneSubscription()
        // Only the filter is disposed here. The radius fetch was already ended by
        // onDoneSubscription.
        RxUtils.unsubscribe(mFilterDisposable)
        mView = null
    }

    private var mView : StationsListPresenterContract.View? = null
    /**
     * The radius fetch started in attachView. onDoneSubscription releases it on success, on error
     * or on detach.
     */
    private var mDisposable : Disposable? = null
    // The running filter; the next filter disposes it, so an older result never reaches the list.
    private var mFilterDisposable : Disposable? = null

    override fun onRestoreInstance(savedInstanceState: Bundle?) {

    }

    override fun onSaveInstanceState(outState: Bundle?) {

    }

    override fun filterStation(filterText: String) {
        // Case-insensitive match against the station address or name
        RxUtils.unsubscribe(mFilterDisposable)
        mFilterDisposable = RxUtils.makeBackground(Observable.create<Array<StationInRadiusAnswer>> { e ->
            run {
                val stations = mDataService.getStoredStations()
                // A null address or name counts as no match. Example: "LEN" matches the name
                // "lenina st." because both sides are lowercased. An empty filterText matches
                // every station with a non-null address or name, since contains("") is true.
                val result = stations.mapNotNull {
                    if (it.mAddress?.toLowerCase()?.contains(filterText.toLowerCase()) == true
                        || it.mName?.toLowerCase()?.contains(filterText.toLowerCase()) == true)
                        it
                    else
                        null
                }
                e.onNext(result.toTypedArray())
                e.onComplete()
            }
        }).subscribe {
            res -> run {
                showStations(res)
               // The Observable emits one array and then completes, so the handle is cleared once
               // the list is shown.
               mFilterDisposable = null
            }
        }

    }

    override fun openStation(id: Int) {
        // Only forwards the id; the router decides what opening a station means.
        mRouter.callStationInfo(id)
    }

    /**
     * Releases the radius fetch when it is done; the filter keeps its own field.
     */
    private fun onDoneSubscription(){
        RxUtils.unsubscribe(mDisposable)
        mDisposable = null
    }

    /**
     * Every path turns off the progress indicator first. Each station is wrapped with the session
     * user position, which is read once per station and may be null.
     */
    private fun showStations(stations : Array<StationInRadiusAnswer>){
        mView?.toggleProgress(false)
        if(stations.isEmpty()){
            mView?.showEmptyView()
        }
        else{
            mView?.showListView(stations.map {
                StationsListAdapter.StationInRadiusWrapped(
                    stationInfo = it,
                    userPoint = mDataService.getSessionStoredUserPosition()
                )
            }.toTypedArray())
        }
    }
}

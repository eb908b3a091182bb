/*
 * Drives the map screen. It asks for location and storage permissions one at a time, reads device
 * positions, keeps the map center and user position in the data service, and loads stations near
 * the center. Permission results loop through showMapIfReady until the view is told to show the
 * map; onMapShowed then picks a start center and registers for location updates. Each center
 * change may start a delayed station query, and detachView cancels that query and the location
 * updates.
 */
package ru.zenrodor.velorent.map.presenter

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.content.ContextCompat
import android.widget.Toast

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.OverlayItem

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.dataservices.IMapService
import ru.zenrodor.velorent.core.pojo.StationInRadiusAnswer
import ru.zenrodor.velorent.core.presenter.BasePresenterContract
import ru.zenrodor.velorent.core.util.Preferences
import ru.zenrodor.velorent.core.util.RxUtils
import ru.zenrodor.velorent.map.listener.LocationListenerImpl

/**
 * mRouter is the activity presenter; here it is used only to open station details.
 */
class MapPresenter @Inject constructor(private val mDataService: IMapService,
                                       private val mContext: Context,
                                       private val mRouter: MapActivityPresenterContract.Presenter):MapPresenterContract.Presenter{

    private val PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 1
    private val PERMISSIONS_REQUEST_FINE_LOCATION = 2
    private val PERMISSIONS_REQUEST_COARSE_LOCATION = 3

    private var mView : MapPresenterContract.View? = null

    private var mLocationListener: LocationListener? = null

    private var mLocationManager: LocationManager? = null

    private var mSubscription : Disposable? = null

    /**
     * Center used for the last station query; it decides whether a new query is needed.
     */
    private var mCallStationsGeoPoint : GeoPoint? = null

    override fun attachView(view: BasePresenterContract.View) {
        mView = view as MapPresenterContract.View

        // A new listener is made on each attach; onMapShowed registers it and detachView removes
        // it.
        mLocationListener = LocationListenerImpl(mContext, this)

    }

    override fun detachView() {
        onDoneSubscription()
        mLocationManager?.removeUpdates(mLocationListener!!)
        mView = null
    }

    /**
     * The item title must hold the station id as a decimal integer, since toInt throws otherwise.
     * Returning false leaves the tap unconsumed.
     */
    override fun onItemSingleTapUp(index: Int, item: OverlayItem?): Boolean {
        if(item!=null)
            mRouter.callStationInfo(item.title.toInt())
        return false
    }

    override fun onMapCenterChanged(point: GeoPoint) {
        mDataService.sessionStoreMapCenter(point)

        // Skip reloading while the center stays within 75% of the station range
        if(mCallStationsGeoPoint!=null)
            // For example, with a station range of 1000, any move shorter than 750 from the last
            // query point keeps the current stations and starts no query.
            if(Preferences.getStationRange(mContext) * 0.75f > mCallStationsGeoPoint!!.distanceTo(point))
                return

        mCallStationsGeoPoint = point

        RxUtils.unsubscribe(mSubscription)
        // interval first emits after 2 seconds, and each new center cancels the pending
        // subscription, so a burst of pans sends one query for the last center. The first result
        // or error disposes the subscription, which ends the interval.
        mSubscription = RxUtils.makeBackground(Observable.interval(2, TimeUnit.SECONDS)
                .flatMap { mDataService.getStationsInRadius(mContext,100,0,mCallStationsGeoPoint!!,Preferences.getStationRange(mContext).toInt()) })
                .subscribe({ result ->
                    onDoneSubscription()
                    mView?.showAvailableStations(result)
                },{error ->
                    onDoneSubscription()
                    mView?.toggleError(ErrorInfo(0,mContext.getString(R.string.map_error)+" : "+error.message.orEmpty(), true))
                })
    }

    private fun onDoneSubscription(){
        RxUtils.unsubscribe(mSubscription)
        mSubscription = null
    }


    override fun onItemLongPress(index: Int, item: OverlayItem?): Boolean {
        return false
    }

    override fun onMenuItemSingleTapUp(index: Int, item: OverlayItem?): Boolean {
        return false
    }

    /**
     * A center stored in the session wins over the user position. The user position comes from the
     * session, or else from the first enabled provider that has a last known location.
     */
    override fun onMapShowed() {
        try {
            var mapStartPoint = mDataService.getSessionStoredMapCenter()
            var userStartPoint = mDataService.getSessionStoredUserPosition()

            mLocationManager = mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (mLocationManager != null) {
                var providers = mLocationManager!!.getProviders(true)
                if (providers != null && !providers.isEmpty()) {
                    for (providerName in providers) {
                        val location = mLocationManager!!.getLastKnownLocation(providerName)
                        if (userStartPoint == null&&location!=null) {
                                userStartPoint = GeoPoint(location.latitude, location.longitude)
                            setUserPosition(userStartPoint)
                        }
                        // Each enabled provider gets a one-shot update and repeating updates at
                        // least 5000 ms and 10 m apart, all sent to the same listener.
                        mLocationManager!!.requestSingleUpdate(providerName, mLocationListener, null)
                        mLocationManager!!.requestLocationUpdates(providerName, 5000, 10f, mLocationListener)
                    }
                }
            }
            if (mapStartPoint != null) {
                setMapCenter(mapStartPoint)
            }else if (userStartPoint != null) {
                setMapCenter(userStartPoint)
            }
        } catch (e: SecurityException) {
            Toast.makeText(mContext, e.message.orEmpty(), Toast.LENGTH_LONG).show()
        }

    }

    /**
     * The result value is ignored. Marking the request as asked stops showMapIfReady from asking
     * again, so the chain moves on whether the user allowed or denied.
     */
    override fun onPermissionCallResult(request: Int,result: Int) {
        if(request == PERMISSIONS_REQUEST_EXTERNAL_STORAGE)
            Preferences.setExternalPermissionCalled(mContext,true)
        else
        if(request == PERMISSIONS_REQUEST_FINE_LOCATION)
            Preferences.setFineLocationPermissionCalled(mContext,true)
        else
        if(request == PERMISSIONS_REQUEST_COARSE_LOCATION)
            Preferences.setCoarseLocationPermissionCalled(mContext,true)

        showMapIfReady()
    }

    /**
     * Checks fine location, then coarse location, then external storage, and asks for at most one
     * per call. A permission counts as done when it is granted or has been asked once. For
     * example, with fine location granted and coarse location neither granted nor asked, it asks
     * for coarse and returns; the result callback then runs this method again.
     */
    override fun showMapIfReady() {
        val fineLocationPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if ((!Preferences.getFineLocationPermissionCalled(mContext)) && !fineLocationPermission) {
            mView?.askPermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSIONS_REQUEST_FINE_LOCATION)

            return
        }

        val coarseLocationPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if ((!Preferences.getCoarseLocationPermissionCalled(mContext)) && !coarseLocationPermission) {
            mView?.askPermission(Manifest.permission.ACCESS_COARSE_LOCATION, PERMISSIONS_REQUEST_COARSE_LOCATION)

            return
        }

        val externalStoragePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        if (!externalStoragePermission&&!Preferences.getExternalPermissionCalled(mContext)) {
                mView?.askPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSIONS_REQUEST_EXTERNAL_STORAGE)

                return
        }

        mView?.showMap()

    }

    /**
     * Moves the view, then runs the same reload check as a user pan.
     */
    override fun setMapCenter(point: GeoPoint) {
        mView?.setMapCenter(point)
        onMapCenterChanged(point)
    }

    override fun findMeClicked() {
        val userPosition = mDataService.getSessionStoredUserPosition()
        if(userPosition!=null)
            setMapCenter(userPosition)
    }

    /**
     * Saves the osmdroid configuration to the default shared preferences, not to the bundle;
     * onRestoreInstance loads it back the same way.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        org.osmdroid.config.Configuration.getInstance().save(mContext,PreferenceManager.getDefaultSharedPreferences(mContext))}

    override fun onRestoreInstance(savedInstanceState: Bundle?) {
        org.osmdroid.config.Configuration.getInstance().load(mContext,PreferenceManager.getDefaultSharedPreferences(mContext))
    }

    /**
     * Kept in the session store, where onMapShowed and findMeClicked read it back.
     */
    override fun setUserPosition(position: GeoPoint) {
        mDataService.setSessionStoredUserPosition(position)
    }
}

/*
 * Turns each location fix into an osmdroid GeoPoint and passes it to the map presenter; status and
 * provider changes are ignored.
 */
package ru.zenrodor.velorent.map.listener

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.os.Bundle

import org.osmdroid.util.GeoPoint

import ru.zenrodor.velorent.map.presenter.MapPresenterContract

/**
 * Hands every location fix the LocationManager reports on to the map presenter.
 */
class LocationListenerImpl(private val mContext: Context,
                           private val mPresenter: MapPresenterContract.Presenter) : LocationListener {

    override fun onLocationChanged(location: Location) {
        // Only latitude and longitude are kept; altitude, accuracy and the time of the fix are
        // dropped.
        mPresenter.setUserPosition(GeoPoint(location.latitude, location.longitude))
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }
}

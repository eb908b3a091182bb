/*
 * Contract for fetching stations around a point as an observable and reading back the last fetched
 * set. It also keeps a zoom level, a map center and a user position for the session.
 */
package ru.zenrodor.velorent.core.dataservices

import android.content.Context

import io.reactivex.Observable

import org.osmdroid.util.GeoPoint

import ru.zenrodor.velorent.core.pojo.StationInRadiusAnswer

interface IMapService {
    var zoomLevel: Int
    fun getStationsInRadius(context: Context, size: Int, page: Int, point: GeoPoint, radius: Int): Observable<Array<StationInRadiusAnswer>>
    fun getStoredStations(): Array<StationInRadiusAnswer>
    fun getCachedStationInfo(id: Int): StationInRadiusAnswer?
    fun sessionStoreMapCenter(point: GeoPoint)
    fun getSessionStoredMapCenter(): GeoPoint?
    fun getSessionStoredUserPosition(): GeoPoint?
    fun setSessionStoredUserPosition(point: GeoPoint)
}

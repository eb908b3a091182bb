/*
 * Serves map stations from the API and keeps the last emitted result in memory, along with zoom,
 * map center and user position for the session. getStationsInRadius wraps the request in the
 * token-refresh helper and caches each array as it passes through map. getStoredStations and
 * getCachedStationInfo read only that cache, so they return stations only after a fetch has
 * emitted. None of this state is persisted.
 */
package ru.zenrodor.velorent.core.dataservices

import android.content.Context

import io.reactivex.Observable

import javax.inject.Inject

import org.osmdroid.util.GeoPoint

import ru.zenrodor.velorent.core.data.AuthHolder
import ru.zenrodor.velorent.core.pojo.StationInRadiusAnswer
import ru.zenrodor.velorent.core.retrofit.ApiRetrofit
import ru.zenrodor.velorent.core.util.RxUtils

class MapServiceImpl @Inject constructor(private val mApiRetrofit: ApiRetrofit,
                                         private val mAuthHolder: AuthHolder) : IMapService {

    /**
     * Zoom starts at 15, and callers can reassign zoomLevel afterwards.
     */
    private val DEFAULT_ZOOM_LEVEL = 15
    private var mStationsInfo: Array<StationInRadiusAnswer> = arrayOf()

    override var zoomLevel = DEFAULT_ZOOM_LEVEL

    private var mSessionMapCenter: GeoPoint? = null
    private var mSessionUserPosition: GeoPoint? = null


    /**
     * Latitude and longitude are narrowed from Double to Float for the request, which keeps only
     * about seven significant digits.
     */
    override fun getStationsInRadius(context: Context, size: Int, page: Int, point: GeoPoint, radius: Int): Observable<Array<StationInRadiusAnswer>> {
        return RxUtils.makeTokenRefreshableObservable(mApiRetrofit, mAuthHolder, context,
                mApiRetrofit.getStationsInRadius(size, page, point.latitude.toFloat(), point.longitude.toFloat(), radius)
                        .map { it ->
                            mStationsInfo = it
                            it
                        }
        )
                .onErrorReturn {
                    // A failure the token refresh could not mend clears the cache and emits an
                    // empty array instead of an error. Subscribers then see no stations, and
                    // getStoredStations returns none.
                    mStationsInfo = arrayOf()
                    arrayOf<StationInRadiusAnswer>()
                }
    }


    override fun getStoredStations(): Array<StationInRadiusAnswer> {
        // массив от последней обработанной выборки станций
        return mStationsInfo
    }


    /**
     * Scans the cached array linearly and returns the first station whose mId matches. An empty
     * cache or no match gives null.
     */
    override fun getCachedStationInfo(id: Int): StationInRadiusAnswer? {
        // имеет смысл разместить в памяти его синоним вида HashMap<Integer, StationFullInfoAnswer> ...
        var res: StationInRadiusAnswer? = null
        if (mStationsInfo.size > 0) {
            for (answer in mStationsInfo) {
                if (answer.mId == id) {
                    res = answer
                    break
                }
            }
        }
        return res
    }


    /**
     * Map center and user position live only in this instance and last as long as the service
     * object.
     */
    override fun sessionStoreMapCenter(point: GeoPoint) {
        mSessionMapCenter = point
    }

    override fun getSessionStoredMapCenter(): GeoPoint? {
        return mSessionMapCenter
    }

    override fun getSessionStoredUserPosition(): GeoPoint? {
        return mSessionUserPosition
    }

    override fun setSessionStoredUserPosition(point: GeoPoint) {
        mSessionUserPosition = point
    }

}

/*
 * Declares the map screen's view and presenter. The presenter receives map gestures, permission
 * results and center changes; the view draws stations, errors and the map, and raises permission
 * requests.
 */
package ru.zenrodor.velorent.map.presenter

import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.OverlayItem

import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.pojo.StationInRadiusAnswer
import ru.zenrodor.velorent.core.presenter.BasePresenterContract

interface MapPresenterContract{
    interface View:BasePresenterContract.View{
        fun showAvailableStations(stations : Array<StationInRadiusAnswer>)
        fun toggleProgress(enabled:Boolean)
        fun toggleError(error: ErrorInfo)
        fun showMap()
        fun setMapCenter(startPoint: GeoPoint)
        /**
         * requestCode comes back to the presenter as the request argument of
         * onPermissionCallResult.
         */
        fun askPermission(type: String, requestCode:Int)
    }
    interface Presenter:BasePresenterContract.Presenter{
        fun onMapCenterChanged(point: GeoPoint)
        fun onItemLongPress(index: Int, item: OverlayItem?):Boolean
        /**
         * The boolean goes back to the gesture source; MapPresenter returns false for all three
         * item callbacks.
         */
        fun onItemSingleTapUp(index: Int, item: OverlayItem?):Boolean
        fun onMenuItemSingleTapUp(index: Int, item: OverlayItem?):Boolean
        fun onMapShowed()
        fun onPermissionCallResult(request: Int,result: Int)
        fun showMapIfReady()
        fun findMeClicked()
        fun setMapCenter(point: GeoPoint)

        fun setUserPosition(position: GeoPoint)
    }
}

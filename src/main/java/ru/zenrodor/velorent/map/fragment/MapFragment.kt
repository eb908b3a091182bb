/*
 * Shows an osmdroid map with rental stations and a plate for the user's running orders, and hands
 * decisions to two presenters that call back into it as their View. In onActivityCreated the host
 * activity injects the services, then a MapPresenter and a RunningOrderPresenter are built,
 * attached and restored from saved state; onDestroyView detaches both. The MapPresenter decides
 * when showMap runs, which sets up tiles, the controller, overlays and listeners. Station taps and
 * map scrolls go back to the presenter, while zoom changes are stored in IMapService and read from
 * it the next time showMap runs.
 */
package ru.zenrodor.velorent.map.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.OnClick

import java.util.ArrayList

import javax.inject.Inject

import org.osmdroid.api.IMapController
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.ItemizedIconOverlay
import org.osmdroid.views.overlay.OverlayItem
import org.osmdroid.views.overlay.ScaleBarOverlay
import org.osmdroid.views.overlay.compass.CompassOverlay
import org.osmdroid.views.overlay.compass.InternalCompassOrientationProvider
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay

import ru.zenrodor.velorent.BuildConfig
import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.dataservices.IMapService
import ru.zenrodor.velorent.core.dataservices.IVehiclesControlService
import ru.zenrodor.velorent.core.pojo.StationInRadiusAnswer
import ru.zenrodor.velorent.core.pojo.order.FullOrderAnswer
import ru.zenrodor.velorent.map.MapActivity
import ru.zenrodor.velorent.map.presenter.MapActivityPresenterContract
import ru.zenrodor.velorent.map.presenter.MapPresenter
import ru.zenrodor.velorent.map.presenter.MapPresenterContract
import ru.zenrodor.velorent.map.presenter.RunningOrderPresenter
import ru.zenrodor.velorent.map.presenter.RunningOrderPresenterContract
import ru.zenrodor.velorent.map.views.StationView
import ru.zenrodor.velorent.ui.base.BaseActivity
import ru.zenrodor.velorent.ui.base.BaseFragment

class MapFragment : BaseFragment(), MapPresenterContract.View,
        RunningOrderPresenterContract.View {

    /**
     * Assigned only in showMap, so setMapCenter before showMap throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMapController: IMapController

    @Inject
    lateinit var mMapService: IMapService

    @BindView(R.id.map)
    lateinit var mMapView: MapView

    @Inject
    lateinit var mVehiclesControlService: IVehiclesControlService

    @BindView(R.id.tv_current_order_view)
    lateinit var mCurrentOrderView: TextView

    @Inject
    lateinit var mRouter: MapActivityPresenterContract.Presenter

    /**
     * Null until onActivityCreated runs with an attached activity; the overlay and map listeners
     * dereference it with !!, so they assume it is set by the time they fire.
     */
    var mMapPresenter: MapPresenterContract.Presenter? = null
    private var mCurrentRunningOrderPresenter: RunningOrderPresenterContract.Presenter? = null

    /**
     * Kept so a new station list replaces the previous overlay instead of stacking a second one on
     * the map.
     */
    private var mStationsOverlay: ItemizedIconOverlay<OverlayItem>? = null

    companion object {
        val FRAGMENT_TAG = MapFragment::class.java.name
        
        fun getInstance(): MapFragment = MapFragment()
    }

    @OnClick(R.id.btn_map_find_me)
    fun onFindMeClick() {
        mMapPresenter?.findMeClicked()
    }

    @OnClick(R.id.btn_map_nfc)
    fun onNfcClicked() {
        // Only the dev flavor shows the toast; in every other flavor the button does nothing.
        if (BuildConfig.FLAVOR == "dev")
            Toast.makeText(context, "Map action item not implemented yet", Toast.LENGTH_LONG).show()
    }

    @OnClick(R.id.btn_map_notification)
    fun onNotificationClicked() {
        mRouter.callNotificationsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_map, container, false)
        butter(view)
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both presenters write into the same Bundle, so a key used by both would be overwritten
        // by the running-order presenter.
        mMapPresenter?.onSaveInstanceState(outState)
        mCurrentRunningOrderPresenter?.onSaveInstanceState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        with(activity) {
            // With no activity nothing is injected or built, and both presenters stay null.
            if (this != null) {
                (this as BaseActivity).injectFragment(this@MapFragment, FRAGMENT_TAG)
                (this as MapActivity).setTitle(this.getString(R.string.app_name))
                // The services are injected just above, so injection must come first; building a
                // presenter from an uninitialised lateinit would throw. The casts require a host
                // that is both a BaseActivity and a MapActivity.
                mMapPresenter = MapPresenter(mMapService, this, mRouter)
                mMapPresenter?.attachView(this@MapFragment)
                // Restoring before showMapIfReady lets the presenter decide from the restored
                // state.
                mMapPresenter?.onRestoreInstance(savedInstanceState)
                mMapPresenter?.showMapIfReady()

                mCurrentRunningOrderPresenter = RunningOrderPresenter(mVehiclesControlService, this)
                mCurrentRunningOrderPresenter?.attachView(this@MapFragment)
                mCurrentRunningOrderPresenter?.onRestoreInstance(savedInstanceState)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching stops the presenters from calling into bound views that no longer exist.
        mCurrentRunningOrderPresenter?.detachView()
        mMapPresenter?.detachView()
    }

    override fun getBaseFragmentTag(): String = FRAGMENT_TAG

    override fun setMapCenter(startPoint: GeoPoint) {
        mMapController.setCenter(startPoint)
        mMapView.invalidate()
    }

    override fun showAvailableStations(stations: Array<StationInRadiusAnswer>) {
        with(activity) {
            if (this != null) {
                // Drops the previous station overlay so repeated calls leave only the latest
                // stations on the map.
                if (mStationsOverlay != null) {
                    mMapView.overlays.remove(mStationsOverlay)
                    mStationsOverlay = null
                }

                val overlayItemArray = ArrayList<OverlayItem>()
                stations.forEach {
                    // Coordinates are converted to Double because GeoPoint takes doubles.
                    val anotherItemPoint = GeoPoint(it.mLatitude.toDouble(), it.mLongitude.toDouble())
                    // The station id becomes the item's title, which the presenter reads back
                    // from the tapped item.
                    val anotherOverlayItem = OverlayItem(it.mId.toString(), it.mName, anotherItemPoint)
                    // The marker is drawn from the rack and vehicle counts, and its label is the
                    // vehicle count as text, so 3 vehicles gives the label "3".
                    anotherOverlayItem.setMarker(StationView(it.mRacksCnt, it.mVehiclesCnt,
                            it.mVehiclesCnt.toString(), this))
                    overlayItemArray.add(anotherOverlayItem)
                }

                // Each gesture callback returns the presenter's result, which tells osmdroid
                // whether the tap was consumed.
                mStationsOverlay = ItemizedIconOverlay(overlayItemArray, object : ItemizedIconOverlay.OnItemGestureListener<OverlayItem> {
                    override fun onItemLongPress(index: Int, item: OverlayItem?): Boolean {
                        return mMapPresenter!!.onItemLongPress(index, item)
                    }

                    override fun onItemSingleTapUp(index: Int, item: OverlayItem?): Boolean {
                        return mMapPresenter!!.onItemSingleTapUp(index, item)
                    }
                }, this)
                mMapView.overlays.add(mStationsOverlay)
            }
        }
    }

    /**
     * Needs an attached BaseActivity host; a null activity or a host of another type makes the
     * cast throw.
     */
    override fun toggleProgress(enabled: Boolean) {
        (activity as BaseActivity).toggleProgressBar(enabled)
    }

    override fun toggleError(error: ErrorInfo) {
        Toast.makeText(activity, error.message, Toast.LENGTH_SHORT).show()
    }

    override fun showMap() {
        // The tile source and the tile provider both use MAPNIK, so tiles are fetched and drawn
        // from the same source.
        mMapView.setTileSource(TileSourceFactory.MAPNIK)
        mMapView.setTileProvider(MapTileProviderBasic(context?.applicationContext, TileSourceFactory.MAPNIK))
        mMapController = mMapView.getController()
        // Restores the zoom last written by changeZoomLevel.
        mMapController.setZoom(mMapService.zoomLevel)

        // Zoom and touch controls
        mMapView.setBuiltInZoomControls(true)
        mMapView.setMultiTouchControls(true)
        mMapView.setTilesScaledToDpi(true)

        // Add user location icon
        val myLocationOverlay = MyLocationNewOverlay(GpsMyLocationProvider(activity), mMapView)
        // Following keeps the map centred on the user as the location provider reports new fixes.
        myLocationOverlay.enableFollowLocation()
        myLocationOverlay.enableMyLocation()
        mMapView.overlays.add(myLocationOverlay)

        // Add map compass
        val compassOverlay = CompassOverlay(activity, InternalCompassOrientationProvider(activity), mMapView)
        compassOverlay.enableCompass()
        mMapView.overlays.add(compassOverlay)

        // Add rotation gesture
        val rotationGestureOverlay = RotationGestureOverlay(mMapView)
        rotationGestureOverlay.setEnabled(true)
        mMapView.setMultiTouchControls(true);
        mMapView.overlays.add(rotationGestureOverlay);

        // Add scale bar
        val mScaleBarOverlay = ScaleBarOverlay(mMapView)
        mScaleBarOverlay.setCentred(true);
        // Offset of the scale bar from the screen center
        mScaleBarOverlay.setScaleBarOffset(mScaleBarOverlay.screenWidth / 2 + 10, 10);
        mMapView.overlays.add(mScaleBarOverlay);


        mMapView.setMapListener(object : MapListener {
            // Returns false so the zoom event is not marked as handled.
            override fun onZoom(e: ZoomEvent?): Boolean {
                e?.let {
                    changeZoomLevel(it.zoomLevel)
                }
                return false
            }

            override fun onScroll(e: ScrollEvent?): Boolean {
                e?.let {
                    // Converts the pixel centre of the visible screen rectangle into a geo point;
                    // a 1080 x 1920 rectangle gives pixel (540, 960).
                    val projection = mMapView.projection
                    val mapBounds = projection.screenRect
                    val mapPoint = projection.fromPixels(mapBounds.centerX(), mapBounds.centerY()) as GeoPoint
                    mMapPresenter!!.onMapCenterChanged(mapPoint)
                }
                return false
            }
        })

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Marks the map view as having transient state. The API guard is needed because this
            // method exists only from Jelly Bean on.
            mMapView.setHasTransientState(true)
        }
        // Called last, once the controller and listeners exist, so the presenter can move the map
        // or load stations safely.
        mMapPresenter!!.onMapShowed()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // askPermission always requests a single permission, so index 0 holds its only result. An
        // interrupted request comes back with no results and counts as not asked.
        if (grantResults.isNotEmpty())
            mMapPresenter!!.onPermissionCallResult(requestCode, grantResults[0])
    }

    override fun askPermission(type: String, requestCode: Int) {
        val permissions = arrayOf(type)
        // The fragment's own requestPermissions sends the result back to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(permissions, requestCode)
    }

    override fun hideOrdersView() {
        mCurrentOrderView.visibility = View.GONE
    }

    override fun showCurrentOrders(ordersArray: Array<FullOrderAnswer>) {
        mCurrentOrderView.visibility = View.VISIBLE
        // The formatted text takes the number of running orders as its argument.
        mCurrentOrderView.text = getString(R.string.current_runnig_order, ordersArray.size)
        // Each call replaces the previous listener, so only one navigation action is bound.
        mCurrentOrderView.setOnClickListener {
            mRouter.callCurrentOrdersFragment()
        }

        mCurrentOrderView.setBackgroundResource(R.color.bgPlateOrange)
    }

    private fun changeZoomLevel(zoomLevel: Int) {
        // Storing the level in the service lets a later showMap start at the same zoom.
        mMapService.zoomLevel = zoomLevel
    }

    private fun getBitmap(vectorDrawable: VectorDrawable): Bitmap {
        // Renders the drawable at its intrinsic size into an ARGB_8888 bitmap. A drawable with
        // zero intrinsic width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
        vectorDrawable.draw(canvas)
        return bitmap
    }

}

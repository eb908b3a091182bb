/*
 * Shows stations in a RecyclerView, one row per station with name, address, formatted distance and
 * vehicle count; tapping a row passes the station id to the listener. Each station is wrapped with
 * its distance from the user's point, computed once when the wrapper is built. setOrder swaps in a
 * sorted copy of the array and redraws every row. Row views are bound in the holder's init.
 */
package ru.zenrodor.velorent.map.adapter

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import org.osmdroid.util.GeoPoint
import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.pojo.StationInRadiusAnswer

class StationsListAdapter(private var mStationsList: Array<StationInRadiusWrapped>,
                          private val mListener: OnStationListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as DeviceViewHolder

        vh.mStationTitle.text = mStationsList[position].mName
        vh.mStationAddress.text = mStationsList[position].mAddress
        vh.mStationDistance.text = getDistance(mStationsList[position], vh.mStationDistance.context)
        vh.mVehiclesCount.text = mStationsList[position].mVehiclesCnt.toString()

        val id = mStationsList[position].mId
        // The id is captured on each bind, so a recycled row reports the station it shows now, not
        // one it showed before.
        vh.mStationItem.setOnClickListener { mListener.onClick(id) }
    }

    /**
     * A negative distance means the user's point was unknown. Above 1000 metres the distance is
     * shown in kilometres, e.g. 2500 becomes 2.5. Exactly 1000 still uses the metre format.
     */
    private fun getDistance(info: StationInRadiusWrapped, context: Context): String {
        if (info.mDistance < 0) return context.getString(R.string.unknown_station_distance)
        if (info.mDistance > 1000) return context.getString(R.string.distance_format_km, info.mDistance / 1000.0f)
        return context.getString(R.string.distance_format_m, info.mDistance)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.hl_station_item, parent, false)
        return DeviceViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mStationsList.size
    }

    /**
     * Types 0 to 3 pick a sort order; any other value leaves the list as it is and skips the
     * redraw. Reversed sorts also reverse the order of equal keys.
     */
    fun setOrder(type: Int) {
        when (type) {
            0 -> { //byNameUp
                mStationsList = mStationsList.sortedBy { it.mName }.toTypedArray()
                notifyDataSetChanged()
            }
            1 -> { //byNameDown
                mStationsList = mStationsList.sortedBy { it.mName }.reversed().toTypedArray()
                notifyDataSetChanged()
            }
            2 -> { //byDistance
                // Stations with unknown distance (-1) come first in this order.
                mStationsList = mStationsList.sortedBy { it.mDistance }.toTypedArray()
                notifyDataSetChanged()
            }
            3 -> { //byOccupiedRacksDown
                // Occupied racks are total minus free, e.g. 10 racks with 3 free gives 7, and the
                // sort puts the most occupied first.
                mStationsList = mStationsList.sortedBy { it.mRacksCnt - it.mFreeRacksCnt }.reversed().toTypedArray()
                notifyDataSetChanged()
            }
        }
    }

    class DeviceViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.station_item)
        lateinit var mStationItem: ConstraintLayout
        @BindView(R.id.tv_station_address)
        lateinit var mStationAddress: TextView
        @BindView(R.id.tv_station_distance)
        lateinit var mStationDistance: TextView
        @BindView(R.id.tv_station_title)
        lateinit var mStationTitle: TextView
        @BindView(R.id.tv_vehicles_count)
        lateinit var mVehiclesCount: TextView

        init {
            // Throws if the holder is built with a null view.
            ButterKnife.bind(this, itemView!!)
        }
    }

    interface OnStationListener {
        fun onClick(id: Int)
    }

    class StationInRadiusWrapped(stationInfo: StationInRadiusAnswer, userPoint: GeoPoint?) : StationInRadiusAnswer() {

        /**
         * Stays -1 when no user point was given, which getDistance shows as an unknown distance.
         */
        var mDistance = -1f

        init {
            // The wrapper is a new instance of the parent type, so every station field is copied
            // over by hand; a field left out here would be missing from the wrapped station.
            mId =  stationInfo.mId
            mLatitude =  stationInfo.mLatitude
            mLongitude =  stationInfo.mLongitude

            mName =  stationInfo.mName
            mPhotos =  stationInfo.mPhotos
            mAddress =  stationInfo.mAddress
            mCompany =  stationInfo.mCompany

            mRacksCnt =  stationInfo.mRacksCnt
            mVehiclesCnt =  stationInfo.mVehiclesCnt
            mFreeRacksCnt =  stationInfo.mFreeRacksCnt

            mStationRadius = stationInfo.mStationRadius

            // -1 marks an unknown distance when the user position is not available
            mDistance = userPoint?.distanceTo(GeoPoint(mLatitude.toDouble(), mLongitude.toDouble()))?.toFloat() ?: -1f
        }
    }
}

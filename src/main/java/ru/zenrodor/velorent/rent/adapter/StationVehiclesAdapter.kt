/*
 * Shows a station's vehicles as rows of a RecyclerView and reports taps back through
 * OnDeviceCallback. Each row is inflated from hl_device_on_station and wrapped in a
 * DeviceViewHolder, whose init binds its view fields through ButterKnife. onBindViewHolder then
 * copies one VehicleInfo into those views, picks the tariff to display and sets click handlers
 * according to the vehicle's order state. The adapter keeps the array it was given, so
 * updateVehicleById writes into that same array object and then redraws all rows.
 */
package ru.zenrodor.velorent.rent.adapter

import android.annotation.SuppressLint
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.pojo.TariffInfo
import ru.zenrodor.velorent.core.pojo.VehicleInfo

class StationVehiclesAdapter(private val mDeviceList: Array<VehicleInfo>,
                             private val mDeviceListener: OnDeviceCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * onRate fires from the price or time text of a free vehicle, and onClicked fires from the row
     * of a free or pre-ordered one; both receive the vehicle's mId, not its adapter position.
     */
    interface OnDeviceCallback {
        fun onRate(vehicleId: Int)
        fun onClicked(vehicleId: Int)
    }

    override fun getItemCount() = mDeviceList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.hl_device_on_station, parent, false)
        return DeviceViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DeviceViewHolder).run {
            mDeviceList[position].also {
                mDeviceTitle.text =
                    it.mModel.toString()
                mDevicePowerText.text = "${it.mChargeLevel}%"
                mDeviceId.text = "ID ${it.mId}"
                // Both texts are built from string resources that take the rack number and mileage
                // as format arguments.
                mDeviceRack.text = mDeviceRack.context.getString(R.string.rack_num, it.mRackNumber)
                mDeviceRange.text = mDeviceRange.context.getString(R.string.mileage, it.mMileage)
                mDevicePowerIcon.setImageResource(resolveBatteryIcon(it.mChargeLevel))

                // When mTariffs is null or no tariff has mCurrentTariffId, the price and time
                // views stay empty.
                mDeviceTariffPrice.text = ""
                mDeviceTariffTime.text = ""
                // The tariff shown is the one whose mId equals the vehicle's mCurrentTariffId, and
                // the first such match wins.
                it.mTariffs?.let { tariffs ->
                    tariffs.find { tariff -> tariff.mId == it.mCurrentTariffId }?.also {
                        // The shown price is the detail with mSeqNumber 0, falling back to the
                        // first detail; a null mDetails, or an empty list with no such entry,
                        // throws here.
                        val minuteTariff = it.mDetails!!.find { detail -> detail.mSeqNumber == 0 }
                                ?: it.mDetails!![0]
                        mDeviceTariffPrice.text = "${minuteTariff.mPrice} ${it.mCurrency?.mShort}"
                        mDeviceTariffTime.text = "${minuteTariff.mMinutes} min"
                    }
                }
                // The id is read at bind time and captured by the lambdas below, so a tap reports
                // the vehicle that was bound, whatever position the row later has.
                val vehicleId = mDeviceList[position].mId
                // Holders are reused, so every branch sets all three listeners and replaces those
                // left by an earlier row. Value 0 allows rating and opening, 1 allows only
                // opening, and any other value leaves no-op handlers.
                when (it.mOrderedType) {
                    // свободный
                    0 -> {
                        mVehicleLayout.setBackgroundResource(R.color.bgVehicleFree)
                        mDeviceTariffPrice.setOnClickListener {
                            mDeviceListener.onRate(
                                vehicleId
                            )
                        }
                        mDeviceTariffTime.setOnClickListener {
                            mDeviceListener.onRate(
                                vehicleId
                            )
                        }
                        mVehicleLayout.setOnClickListener {
                            mDeviceListener.onClicked(
                                vehicleId
                            )
                        }
                    }
                    // предзаказ
                    1 -> {
                        mVehicleLayout.setBackgroundResource(R.color.bgVehicleOrdered)
                        mDeviceTariffPrice.setOnClickListener {}
                        mDeviceTariffTime.setOnClickListener {}
                        mVehicleLayout.setOnClickListener {
                            mDeviceListener.onClicked(
                                vehicleId
                            )
                        }
                    }
                    else -> {
                        mVehicleLayout.setBackgroundResource(R.color.bgPlateOrange)
                        mDeviceTariffTime.setOnClickListener {}
                        mDeviceTariffPrice.setOnClickListener {}
                        mVehicleLayout.setOnClickListener {}
                    }
                }
            }
        }
    }

    /**
     * Replaces the first entry with the same mId and redraws every row. Nothing happens when no
     * entry matches, because the fixed-size array cannot take a new vehicle.
     */
    fun updateVehicleById(vehicle: VehicleInfo) {
        mDeviceList.find { it.mId == vehicle.mId }?.also {
            mDeviceList[mDeviceList.indexOf(it)] = vehicle
            notifyDataSetChanged()
        }
    }

    /**
     * ButterKnife.bind in init fills the lateinit fields from itemView, so they are ready once
     * construction ends; a null itemView throws.
     */
    class DeviceViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.ll_vehicle) lateinit var mVehicleLayout: View
        @BindView(R.id.ic_device) lateinit var mDeviceIcon: ImageView
        @BindView(R.id.tv_device_title) lateinit var mDeviceTitle: TextView
        @BindView(R.id.tv_device_id) lateinit var mDeviceId: TextView
        @BindView(R.id.ic_device_power) lateinit var mDevicePowerIcon: AppCompatImageView
        @BindView(R.id.tv_device_power) lateinit var mDevicePowerText: TextView
        @BindView(R.id.tv_device_range) lateinit var mDeviceRange: TextView
        @BindView(R.id.tv_device_rack) lateinit var mDeviceRack: TextView
        @BindView(R.id.tv_device_price) lateinit var mDeviceTariffPrice: TextView
        @BindView(R.id.tv_device_time) lateinit var mDeviceTariffTime: TextView

        init {
            ButterKnife.bind(this, itemView!!)
        }

        /**
         * Maps a charge level to one of nine icons: 0 gives icon 0, and anything below 5,
         * negatives included, gives icon 1. Higher levels move up in steps of 15, at the bounds
         * 20, 35, 50, 65, 80 and 95.
         */
        fun resolveBatteryIcon(powerLevel: Int): Int {
            val iconList = arrayOf(
                    R.drawable.ic_battery_0,
                    R.drawable.ic_battery_1,
                    R.drawable.ic_battery_2,
                    R.drawable.ic_battery_3,
                    R.drawable.ic_battery_4,
                    R.drawable.ic_battery_5,
                    R.drawable.ic_battery_6,
                    R.drawable.ic_battery_7,
                    R.drawable.ic_battery_8)
            return when {
                powerLevel == 0 -> iconList[0]
                powerLevel < 5 -> iconList[1]
                // first step of 15% above the level, 0 when none fits
                else -> ((1..6).toList().indexOfFirst {
                    powerLevel < it * 15 + 5
                } + 1).let {
                    // indexOfFirst yields 0..5 or -1, so it is 1..6 or 0. For example, 50 first
                    // fits the bound 65 at index 3, it becomes 4 and icon 5 is used, while 97 fits
                    // no bound and gets icon 8.
                    if (it != 0) return iconList[it + 1]
                    iconList[8]
                }
            }
        }
    }
}

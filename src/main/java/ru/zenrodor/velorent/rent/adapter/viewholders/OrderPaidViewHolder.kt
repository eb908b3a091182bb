/*
 * Shows one paid order's vehicle in a list row. The init block binds all annotated views through
 * ButterKnife, so the lateinit fields are ready before setupHolder runs. setupHolder fills the
 * text views and uses resolveBatteryIconResource to choose the charge icon, then connects the
 * unlock button to the adapter callback.
 */
package ru.zenrodor.velorent.rent.adapter.viewholders

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.pojo.VehicleInfo
import ru.zenrodor.velorent.core.pojo.order.FullOrderAnswer
import ru.zenrodor.velorent.rent.adapter.OrderVehiclesAdapter

class OrderPaidViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {

    init {
        // A null item view throws here, before any field is read.
        ButterKnife.bind(this, itemView!!)
    }

    @BindView(R.id.ic_device)
    lateinit var mDeviceIcon: ImageView

    @BindView(R.id.tv_device_title)
    lateinit var mDeviceTitle: TextView

    @BindView(R.id.tv_device_id)
    lateinit var mDeviceId: TextView

    @BindView(R.id.ic_device_power)
    lateinit var mDevicePowerIcon: AppCompatImageView

    @BindView(R.id.tv_device_power)
    lateinit var mDevicePowerText: TextView

    @BindView(R.id.tv_device_range)
    lateinit var mDeviceRange: TextView

    @BindView(R.id.tv_device_rack)
    lateinit var mDeviceRack: TextView

    @BindView(R.id.ll_vehicle)
    lateinit var mVehicleLayout: View

    @BindView(R.id.tv_rack)
    lateinit var mRack: TextView

    @BindView(R.id.btn_unlock_device)
    lateinit var mBtnUnlock: Button

    /**
     * Maps a charge percentage to one of nine drawables: 0 gives index 0, under 5 (negatives
     * included) gives index 1, each 15-point band from 5 moves one index higher, and 95 or more
     * gives index 8. For 42, the first step where 42 < 5 + 15·it is it = 3 (limit 50), so index 4
     * is returned.
     */
    private fun resolveBatteryIconResource(battery: Int): Int {
        val batteryIcons: Array<Int> = arrayOf(
                R.drawable.ic_battery_0,
                R.drawable.ic_battery_1,
                R.drawable.ic_battery_2,
                R.drawable.ic_battery_3,
                R.drawable.ic_battery_4,
                R.drawable.ic_battery_5,
                R.drawable.ic_battery_6,
                R.drawable.ic_battery_7,
                R.drawable.ic_battery_8)
        when {
            battery == 0 -> return batteryIcons[0]
            battery < 5 -> return batteryIcons[1]
            else -> {
                // First 15% step above the level picks the icon
                (1..6)
                        .filter { battery < 5 + (it * 15) }
                        .forEach { return batteryIcons[it + 1] }
            }
        }
        // The return inside forEach leaves the whole function, so only levels of 95 and above
        // reach this line.
        return batteryIcons[8]
    }

    fun setupHolder(order: FullOrderAnswer, vehicle: VehicleInfo?, callback: OrderVehiclesAdapter.OnOrderCallback) {
        if (vehicle != null) {
            // The rack is shown through mRack, not through this per-device label.
            mDeviceRack.visibility = View.GONE
            mDeviceTitle.text = "${vehicle.mModel}"
            mDevicePowerText.text = "${vehicle.mChargeLevel}%"
            mDeviceId.text = "ID ${vehicle.mId}"
            mRack.text = mDeviceRack.context.getString(R.string.rack_num, vehicle.mRackNumber)
            mDeviceRange.text = mDeviceRange.context.getString(R.string.mileage, vehicle.mMileage)

            mDevicePowerIcon.setImageResource(resolveBatteryIconResource(vehicle.mChargeLevel))
        }

        // The listener is set even when vehicle is null, and it passes the order's id, not the
        // vehicle's.
        mBtnUnlock.setOnClickListener {
            callback.onUnlock(order.mId)
        }
    }
}

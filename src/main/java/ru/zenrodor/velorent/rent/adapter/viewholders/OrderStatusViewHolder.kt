/*
 * Shows a row for an order's status, taking vehicle details from the order itself. The views are
 * bound in init before setupHolder can run. setupHolder either fills the vehicle views and battery
 * icon or clears them, then writes the rent time and empties the next-charge text.
 */
package ru.zenrodor.velorent.rent.adapter.viewholders

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.pojo.order.FullOrderAnswer
import ru.zenrodor.velorent.core.pojo.order.OrderVehicleInfo

class OrderStatusViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {

    init {
        // A null item view throws here, before any lateinit field could be read.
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

    @BindView(R.id.tv_next_charge)
    lateinit var mNextCharge: TextView

    @BindView(R.id.tv_vehicle_time)
    lateinit var mOrderTime: TextView

    @BindView(R.id.ll_vehicle)
    lateinit var mVehicleLayout: View

    /**
     * Uses the same bands as the paid-order holder: 5–19 gives index 2, up to 80–94 giving index
     * 7, and 95 or more gives index 8. For 80, it = 6 is the first step where 80 < 95, so index 7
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
        return batteryIcons[8]
    }

    /**
     * With no mVehicleInfo, the vehicle texts and charge icon are cleared. The time and next-charge
     * texts are always set.
     */
    fun setupHolder(order: FullOrderAnswer) {
        val vehicleInfo: OrderVehicleInfo? = order.mVehicleInfo
        // apply returns its non-null receiver, so the run branch executes only when mVehicleInfo
        // is null.
        vehicleInfo?.apply {
            // Only this branch changes the rack visibility. The empty-vehicle path leaves it as it
            // was.
            mDeviceRack.visibility = View.GONE
            mDeviceTitle.text = "${mModel} ${mType}"
            mDevicePowerText.text = "${mCharge}%"
            mDeviceId.text = "ID ${mId}"
            mDeviceRange.text = mDeviceRange.context.getString(R.string.mileage, mMileage)

            mDevicePowerIcon.setImageResource(resolveBatteryIconResource(mCharge))
        } ?: run {
            mDeviceTitle.text = ""
            mDevicePowerText.text = ""
            mDeviceId.text = ""
            mDeviceRange.text = ""
            // Clearing the drawable stops a reused row from showing an earlier vehicle's charge
            // icon.
            mDevicePowerIcon.setImageDrawable(null)
        }

        // Keeps the text before the first dot, so "00:42:10.5" becomes "00:42:10". A null
        // mRentTime sets null text, and a value with no dot is kept whole.
        val time = order.mRentTime?.split(".")?.get(0)
        mOrderTime.text = time
        mNextCharge.text = ""

    }

}

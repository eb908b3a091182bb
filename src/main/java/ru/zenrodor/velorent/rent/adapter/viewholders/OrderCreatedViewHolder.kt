/*
 * Binds one RecyclerView row to a vehicle's details. The constructor runs ButterKnife to fill the
 * lateinit view fields, so setupHolder works only after construction. setupHolder writes the
 * model, id, rack, mileage and charge text, picks a battery drawable through resolveBatteryIcon,
 * and shows the price and duration of the vehicle's current tariff.
 */
package ru.zenrodor.velorent.rent.adapter.viewholders

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.pojo.VehicleInfo
import ru.zenrodor.velorent.core.pojo.order.FullOrderAnswer

class OrderCreatedViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {

    @BindView(R.id.btn_request_rate)
    lateinit var mCallRate: LinearLayout

    @BindView(R.id.tv_device_title)
    lateinit var mDeviceTitle: TextView

    @BindView(R.id.tv_device_id)
    lateinit var mDeviceId: TextView

    @BindView(R.id.tv_device_rack)
    lateinit var mDeviceRack: TextView

    @BindView(R.id.tv_device_price)
    lateinit var mDeviceTariffPrice: TextView

    @BindView(R.id.tv_device_time)
    lateinit var mDeviceTariffTime: TextView

    @BindView(R.id.ic_device_power)
    lateinit var mDevicePowerIcon: AppCompatImageView

    @BindView(R.id.tv_device_power)
    lateinit var mDevicePowerText: TextView

    @BindView(R.id.tv_device_range)
    lateinit var mDeviceRange: TextView

    @BindView(R.id.ic_device)
    lateinit var mDeviceIcon: ImageView

    @BindView(R.id.ll_vehicle)
    lateinit var mVehicleLayout: View

    init {
        // The !! throws on a null itemView, and binding here fills every @BindView field before
        // any other method reads them.
        ButterKnife.bind(this, itemView!!)
    }

    /**
     * Maps a charge percentage to one of nine drawables: 0 gives index 0, and anything under 5,
     * negatives included, gives 1; for 40 the test first passes at it = 3 (40 < 50), giving index
     * 4.
     */
    fun resolveBatteryIcon(powerLevel: Int): Int {
        val batteries = arrayOf(
            R.drawable.ic_battery_0,
            R.drawable.ic_battery_1,
            R.drawable.ic_battery_2,
            R.drawable.ic_battery_3,
            R.drawable.ic_battery_4,
            R.drawable.ic_battery_5,
            R.drawable.ic_battery_6,
            R.drawable.ic_battery_7,
            R.drawable.ic_battery_8
        )

        // Above 5%, each icon step covers 15%; anything from 95% up shows the full icon
        val index = when {
            powerLevel == 0 -> 0
            powerLevel < 5 -> 1
            else -> (1..6).filter { powerLevel < it * 15 + 5 }.firstOrNull()?.plus(1) ?: 8
        }
        return batteries[index]
    }

    fun setupHolder(order: FullOrderAnswer, vehicle: VehicleInfo?) {
        // With a null vehicle, no view is changed.
        if (vehicle != null) {
            mDeviceTitle.text = "${vehicle.mModel}"
            mDevicePowerText.text = "${vehicle.mChargeLevel}%"
            mDeviceId.text = "ID ${vehicle.mId}"
            mDeviceRack.text = mDeviceRack.context.getString(R.string.rack_num, vehicle.mRackNumber)
            mDeviceRange.text = mDeviceRange.context.getString(R.string.mileage, vehicle.mMileage)
            mDevicePowerIcon.setImageResource(resolveBatteryIcon(vehicle.mChargeLevel))

            // If mTariffs is null or no tariff has the current id, the price and time views keep
            // their old text.
            val tariff = vehicle.mTariffs?.find { tariff -> tariff.mId == vehicle.mCurrentTariffId }
            tariff?.let {
                // Prefers the detail with sequence number 0, else the first one; a null or empty
                // mDetails throws here.
                val detail = it.mDetails!!.find { it.mSeqNumber == 0 } ?: it.mDetails!![0]
                mDeviceTariffPrice.text = "${detail.mPrice} ${it.mCurrency?.mShort}"
                mDeviceTariffTime.text = "${detail.mMinutes} min"
            }
        }
    }

}

/*
 * Shows one vehicle in a list row: model, charge percent with a battery icon, ID, rack number,
 * mileage and the price of its current tariff. The constructor binds the row's views through
 * ButterKnife, and setupHolder then fills them from a VehicleInfo, asking resolveBatteryIcon for
 * the drawable that fits the charge level.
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
import ru.zenrodor.velorent.core.pojo.TariffInfo
import ru.zenrodor.velorent.core.pojo.VehicleInfo
import ru.zenrodor.velorent.core.pojo.order.FullOrderAnswer

class OrderForPayViewHolder(itemView: View?) :
    RecyclerView.ViewHolder(itemView) {
    @BindView(R.id.tv_device_title)
    lateinit var mDeviceTitle: TextView

    @BindView(R.id.ic_device_power)
    lateinit var mDevicePowerIcon: AppCompatImageView

    @BindView(R.id.tv_device_power)
    lateinit var mDevicePowerText: TextView

    @BindView(R.id.tv_device_rack)
    lateinit var mDeviceRackForHide: TextView


    @BindView(R.id.tv_rack)
    lateinit var mDeviceRack: TextView


    @BindView(R.id.tv_device_id)
    lateinit var mDeviceId: TextView


    @BindView(R.id.tv_device_range)
    lateinit var mDeviceRange: TextView


    @BindView(R.id.tv_tariff_info)
    lateinit var mDeviceTariffInfo: TextView


    @BindView(R.id.ic_device)
    lateinit var mDeviceIcon: ImageView

    @BindView(R.id.ll_vehicle)
    lateinit var mVehicleLayout: View


    // Maps the charge level to a battery drawable: 0, below 5, then steps of 15 starting at 5.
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
            R.drawable.ic_battery_8
        )
        if (powerLevel == 0) {
            return iconList[0]
        } else if (powerLevel < 5) {
            return iconList[1]
        } else {
            // Above 5, this takes the first step k in 1..6 whose bound 5+15k exceeds the level and
            // uses index k+1, or index 8 if no step matches. For example, 30 fails the bound 20
            // but passes 35 at k=2, giving index 3, while 95 or more gives index 8. Steps that
            // fail map to 0, and the filter removes them.
            return iconList[
                (1..6).map {
                    if (powerLevel < 5 + 15 * it) {
                        return@map it
                    } else {
                        return@map 0
                    }
                }.filter { it != 0 }.iterator().run {
                    if (hasNext()) {
                        next() + 1
                    } else
                        8
                }

            ]
        }
    }


    fun setupHolder(order: FullOrderAnswer, vehicle: VehicleInfo?) {


        // Without a vehicle the method returns before touching any view, so the row keeps whatever
        // it showed before.
        if (vehicle == null) return


        mDeviceTitle.text = vehicle.mModel.toString()
        mDevicePowerText.text = "${vehicle.mChargeLevel}%"
        mDeviceId.text = "ID ${vehicle.mId}"
        mDeviceRack.text =
            mDeviceRack.context.getString(R.string.rack_num, vehicle.mRackNumber)
        // The rack label stays hidden, and the rack number appears only through mDeviceRack.
        mDeviceRackForHide.visibility = View.GONE
        mDeviceRange.text = mDeviceRange.context.getString(R.string.mileage, vehicle.mMileage)
        mDevicePowerIcon.setImageResource(resolveBatteryIcon(vehicle.mChargeLevel))
        // Stays empty when the vehicle has no tariffs or none matches its current tariff.
        mDeviceTariffInfo.text = ""

        if (vehicle.mTariffs == null) return

        vehicle.mTariffs?.let { tariffs ->
            val currentTariff = tariffs
                .firstOrNull {
                    // The current tariff is found by matching its ID against the vehicle's current
                    // tariff ID.
                    it.mId == vehicle.mCurrentTariffId
                }
            if (currentTariff != null) {
                // This prefers the detail with sequence number 0 and falls back to the first
                // detail in the list.
                val currentTariffDetails =
                    currentTariff.mDetails?.let { details ->
                        details.firstOrNull { tariffDetail ->
                            tariffDetail.mSeqNumber == 0
                        }
                    } ?: currentTariff.mDetails!![0]

                val currentTariffCurrency = currentTariff.mCurrency

                // Price 50, short currency name RUB and 30 minutes give "50 RUB / 30 min ".
                mDeviceTariffInfo.text =
                    "${currentTariffDetails.mPrice} ${currentTariffCurrency?.mShort} / " +
                            "${currentTariffDetails.mMinutes} min "
            }

        }
    }


    /**
     * This binds the annotated lateinit fields to this row's views, which setupHolder needs,
     * because reading a lateinit field before it is bound throws.
     */
    init {
        ButterKnife.bind(this, itemView!!)
    }
}

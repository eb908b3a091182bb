/*
 * Models a full order response filled in by Gson: the billed and paid sums, timestamps kept as raw
 * strings, a status id and a status text, the tariff as a TariffInfo and the rented vehicle as a
 * nested OrderVehicleInfo. Every property has a private setter, so values come only from parsing.
 * toString reduces the order to its status and vehicle.
 */
package ru.zenrodor.velorent.core.pojo.order

import com.google.gson.annotations.SerializedName

import ru.zenrodor.velorent.core.pojo.TariffInfo

class FullOrderAnswer {
    @SerializedName("billed_sum")
    var mBilledSum: String? = null
        private set
    @SerializedName("id")
    var mId = 0
        private set
    @SerializedName("payed_sum")
    var mPayedSum = 0
        private set
    @SerializedName("rate")
    var mRate: TariffInfo? = null
        private set
    @SerializedName("registered_at")
    var mRegisteredAt: String? = null
        private set
    @SerializedName("rent_time")
    var mRentTime: String? = null
        private set
    @SerializedName("start_time")
    var mStartTime: String? = null
        private set
    @SerializedName("status_id")
    var mStatusId = 0
        private set
    @SerializedName("status")
    var mStatusText: String? = null
        private set
    @SerializedName("till_next_bill")
    var mTillNextBill: String? = null
        private set
    @SerializedName("updated_at")
    var mUpdatedAt: String? = null
        private set
    @SerializedName("vehicle")
    var mVehicleInfo: OrderVehicleInfo? = null
        private set

    /**
     * Joins status text, vehicle id and vehicle name with colons: status "X", id 12 and name
     * "Bike" give "X:12:Bike". With no vehicle, both vehicle parts print as "null".
     */
    override fun toString(): String {
        return "$mStatusText:${mVehicleInfo?.mId}:${mVehicleInfo?.mName}"
    }
}

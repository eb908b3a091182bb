/*
 * Gathers an order's vehicle id, status id and tariff, with -1 and null meaning unset. clearData
 * puts all four fields back to those values.
 */
package ru.zenrodor.velorent.core.pojo.order

import com.google.gson.annotations.SerializedName

import ru.zenrodor.velorent.core.pojo.TariffInfo

class OrderVehicleData {
    @SerializedName("rate_object")
    var mTariffInfo:TariffInfo?=null
    @SerializedName("vehicle_id")
    var mVehicleId = -1
    @SerializedName("status_id")
    var mStatusId = -1
    var mId = -1

    fun clearData(){
        mVehicleId = -1
        mStatusId = -1
        mId = -1
        mTariffInfo = null
    }

    /**
     * Returns true only once vehicle id, status id and tariff are all set; mId is not checked.
     */
    fun isReady(): Boolean {
        return mVehicleId != -1 && mStatusId != -1 && mTariffInfo != null
    }
}

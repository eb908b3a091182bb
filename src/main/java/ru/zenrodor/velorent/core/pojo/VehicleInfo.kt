/*
 * Holds one vehicle read from JSON by Gson, with each @SerializedName key mapped onto a property
 * whose setter is private, so after parsing only Gson can change those values. mOrderedType,
 * mTariffs and the two tariff ids keep public setters and have no key. App code can change the
 * ordered type and tariff choices on the parsed object, directly or through the three set methods.
 */
package ru.zenrodor.velorent.core.pojo

import com.google.gson.annotations.SerializedName

class VehicleInfo {
    @SerializedName("charge_level")
    var mChargeLevel = 0
        private set
    @SerializedName("id")
    var mId = 0
        private set
    @SerializedName("make")
    var mMake: String? = null
        private set
    @SerializedName("mileage")
    var mMileage = 0
        private set
    @SerializedName("model")
    var mModel: String? = null
        private set
    @SerializedName("name")
    var mName: String? = null
        private set
    @SerializedName("order_id")
    var mOrderId: String? = null
        private set
    var mOrderedType = 0
    @SerializedName("rack_number")
    var mRackNumber = 0
        private set
    @SerializedName("status")
    var mStatus: String? = null
        private set
    var mTariffs: Array<TariffInfo>? = null
    @SerializedName("vehicle_type")
    var mVehicleType: String? = null
        private set
    /**
     * Both tariff ids start at -1 and keep that value until something assigns them, directly or
     * through the setters below.
     */
    var mCurrentTariffId = -1
    var mTariffUserChoice = -1

    fun setCurrentTariffId(tariffId: Int) {
        mCurrentTariffId = tariffId
    }

    fun setTariffUserChoice(tariffId: Int) {
        mTariffUserChoice = tariffId
    }

    fun setOrdered(ordered: Int) {
        mOrderedType = ordered
    }
}

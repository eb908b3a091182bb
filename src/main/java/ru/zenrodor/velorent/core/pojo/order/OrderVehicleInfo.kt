/*
 * Describes the vehicle nested in a FullOrderAnswer, filled in by Gson from the listed keys. Every
 * setter is private, so app code can only read the object after parsing.
 */
package ru.zenrodor.velorent.core.pojo.order

import com.google.gson.annotations.SerializedName

class OrderVehicleInfo {
    @SerializedName("charge_level")
    var mCharge = 0
        private set
    @SerializedName("company_id")
    var mCompanyId = 0
        private set
    @SerializedName("id")
    var mId = 0
        private set
    /**
     * Latitude and longitude stay as the JSON strings, so any numeric use must parse them first.
     */
    @SerializedName("lat")
    var mLat:String?=null
        private set
    @SerializedName("lon")
    var mLon:String?=null
        private set
    @SerializedName("make")
    var mMake:String?=null
        private set
    @SerializedName("mileage")
    var mMileage = 0
        private set
    @SerializedName("model")
    var mModel:String?=null
        private set
    @SerializedName("name")
    var mName:String?=null
        private set
    /**
     * Some names here differ from their keys, such as mRack for "rack_number" and mType for
     * "vehicle_type".
     */
    @SerializedName("rack_number")
    var mRack = 0
        private set
    @SerializedName("status_id")
    var mStatusId = 0
        private set
    @SerializedName("vehicle_type")
    var mType:String?=null
        private set
}

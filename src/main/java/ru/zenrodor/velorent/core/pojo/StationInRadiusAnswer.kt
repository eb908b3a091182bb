/*
 * Gson model of a station found within a radius, with its identity, address, company, coordinates,
 * and rack and vehicle counts. Longitude and latitude are Floats read from lon and lat. Fields
 * absent from the JSON keep their defaults of zero or null.
 */
package ru.zenrodor.velorent.core.pojo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class StationInRadiusAnswer : Serializable {
    @SerializedName("id")
    var mId: Int = 0
    @SerializedName("address")
    var mAddress: String? = null
    @SerializedName("name")
    var mName: String? = null
    @SerializedName("company")
    var mCompany: String? = null
    @SerializedName("lon")
    var mLongitude: Float = 0f
    @SerializedName("lat")
    var mLatitude: Float = 0f
    @SerializedName("station_radius")
    var mStationRadius: String? = null
    @SerializedName("free_racks_cnt")
    var mFreeRacksCnt: Int = 0
    @SerializedName("racks_cnt")
    var mRacksCnt: Int = 0
    @SerializedName("vehicles_cnt")
    var mVehiclesCnt: Int = 0
    /**
     * Both the array and its elements may be null.
     */
    @SerializedName("photos")
    var mPhotos: Array<String?>? = null
}

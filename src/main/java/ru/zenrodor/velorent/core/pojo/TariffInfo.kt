/*
 * Gson model of a regional tariff, with an id, name, description, a list of price steps and a
 * currency. The top-level properties have private setters, so outside code can only read them. The
 * nested data classes describe one price step and the currency.
 */
package ru.zenrodor.velorent.core.pojo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TariffInfo : Serializable {
    @SerializedName("id")
    var mId: Int = 0
        private set
    @SerializedName("region_id")
    var mRegionId: Int = 0
        private set
    @SerializedName("name")
    var mName: String? = null
        private set
    @SerializedName("description")
    var mDescription: String? = null
        private set
    @SerializedName("details")
    var mDetails: Array<TariffDetail>? = null
        private set
    @SerializedName("currency")
    var mCurrency: TariffCurrency? = null
        private set

    /**
     * One price step, the price for minutes_count minutes, ordered by sequence_number. The zero
     * defaults let the class be built without arguments.
     */
    data class TariffDetail(@SerializedName("price")
                            val mPrice: Int = 0,
                            @SerializedName("minutes_count")
                            val mMinutes: Int = 0,
                            @SerializedName("sequence_number")
                            val mSeqNumber: Int = 0
    ) : Serializable

    /**
     * Currency of the tariff prices, with an id, name, sign, short form and description.
     */
    data class TariffCurrency(@SerializedName("id")
                              val mId: Int = 0,
                              @SerializedName("name")
                              val mName: String? = null,
                              @SerializedName("sign")
                              val mSign: String? = null,
                              @SerializedName("short")
                              val mShort: String? = null,
                              @SerializedName("description")
                              val mDescription: String? = null
    ) : Serializable
}

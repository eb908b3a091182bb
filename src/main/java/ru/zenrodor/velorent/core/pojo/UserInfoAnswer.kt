/*
 * Models a server answer that carries a user profile under the JSON key "body" and an error text
 * under "errorBody", on top of whatever BaseAnswer declares. Gson maps each field through its
 * @SerializedName key. The nested UserInfo holds the profile, the identity document details and
 * the roles.
 */
package ru.zenrodor.velorent.core.pojo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserInfoAnswer : BaseAnswer() {

    @SerializedName("body")
    val mBody: UserInfo? = null

    /**
     * Declared var, unlike mBody, so it can be reassigned after parsing.
     */
    @SerializedName("errorBody")
    var mErrorBody: String? = null


    /**
     * Serializable, so the profile can go through Java serialization. As a data class, its equals
     * and hashCode compare the roles array by reference, not by contents. If Gson builds it
     * without calling the constructor, any missing numeric or boolean key stays 0 or false.
     */
    data class UserInfo (
        @SerializedName("id") val mId: Int,
        @SerializedName("login") val mLogin: String?,
        @SerializedName("name") val mName: String?,
        @SerializedName("second") val mSecond: String?,
        @SerializedName("smsCode") val mSmsCode: String?,
        @SerializedName("surname") val mSurname: String?,
        @SerializedName("phone") val mPhone: String?,
        @SerializedName("phone_unverified") val mPhoneUnverified: String?,
        @SerializedName("password") val mPassword: String?,
        @SerializedName("identity_doc_types_id") val mIdentityDocTypeId: String?,
        @SerializedName("identity_doc_number") val mIdentityDocNumber: String?,
        @SerializedName("identity_doc_serial_number") val mIdentityDocSerialNumber: String?,
        @SerializedName("identity_doc_issued_date") val mIdentityDocIssuedDate: String?,
        @SerializedName("identity_doc_validity_period") val mIdentityDocValidityPeriod: String?,
        @SerializedName("identity_doc_issued_by") val mIdentityDocIssuedBy: String?,
        @SerializedName("has_full_contract") val mHasFullContract: Boolean,
        @SerializedName("is_trusted") val mIsTrusted: Boolean,
        @SerializedName("photo") val mPhoto: String?,
        @SerializedName("identity_doc_photo") val mIdentityDocPhoto: String?,
        @SerializedName("client_and_identity_doc_photo") val mClientAndIdentityDocPhoto: String?,
        @SerializedName("roles") val mArrayRoles: Array<Any>?,
        @SerializedName("_trusted") val mTrusted: Boolean
    ) : Serializable
}

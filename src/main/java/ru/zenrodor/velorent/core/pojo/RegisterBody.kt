/*
 * Holds a registration record that Gson reads from or writes to JSON, with each @SerializedName
 * giving the wire key for its m-prefixed property. That key, not the property name, decides the
 * mapping, so mIdentityDocIssueDate reads "identity_doc_issued_date". Ids, dates and document
 * numbers stay raw strings, so nothing here parses or checks their format. The data class gives
 * value equality and copy over all twenty fields, and Serializable lets an instance pass through
 * Java serialization.
 */
package ru.zenrodor.velorent.core.pojo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only the two Booleans are non-nullable; every other property accepts null, so string keys absent
 * from the JSON stay null.
 */
data class RegisterBody(
    @SerializedName("id")
    val mId: String?,
    @SerializedName("login")
    val mLogin: String?,
    @SerializedName("name")
    val mName: String?,
    @SerializedName("second")
    val mSecond: String?,
    @SerializedName("smsCode")
    val mSmsCode: String?,
    @SerializedName("surname")
    val mSurname: String?,
    @SerializedName("phone")
    val mPhone: String?,
    @SerializedName("phone_unverified")
    val mPhoneUnverified: String?,
    @SerializedName("password")
    val mPassword: String?,
    @SerializedName("identity_doc_types_id")
    val mIdentityDocTypesId: String?,
    @SerializedName("identity_doc_number")
    val mIdentityDocNumber: String?,
    @SerializedName("identity_doc_serial_number")
    val mIdentityDocSerialNumber: String?,
    @SerializedName("identity_doc_issued_date")
    val mIdentityDocIssueDate: String?,
    @SerializedName("identity_doc_validity_period")
    val mIdentityDocValidityPeriod: String?,
    @SerializedName("identity_doc_issued_by")
    val mIdentityDocIssuedBy: String?,
    @SerializedName("has_full_contract")
    val mHasFullContract: Boolean,
    @SerializedName("is_trusted")
    val mIsTrusted: Boolean,
    @SerializedName("photo")
    val mPhoto: String?,
    @SerializedName("identity_doc_photo")
    val mIdentityDocPhoto: String?,
    @SerializedName("client_and_identity_doc_photo")
    val mClientAndIdentityDocPhoto: String?
) : Serializable

/*
 * Gson model of one setup info page, with an optional title and a list of text and image pairs.
 */
package ru.zenrodor.velorent.core.pojo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SetupInfoPage(
        @SerializedName("title")
        val mPageTitle: String?,
        @SerializedName("pageContentList")
        var mContent: Array<SetupInfoPageContentPair>
) : Serializable

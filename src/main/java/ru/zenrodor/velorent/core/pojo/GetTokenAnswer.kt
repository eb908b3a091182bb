/*
 * Maps an OAuth 2.0 style token response onto the base answer, adding the token, its type,
 * lifetime, scope and granted authorities. Only the token is writable from outside; the token
 * property exposes it as non-null.
 */
package ru.zenrodor.velorent.core.pojo

import com.google.gson.annotations.SerializedName

class GetTokenAnswer : BaseAnswer() {

    @SerializedName("access_token")
    var mToken: String? = null

    @SerializedName("token_type")
    var mTokenType: String? = null
        private set

    /**
     * Stays 0 when the answer has no expires_in key.
     */
    @SerializedName("expires_in")
    var mExpiresIn: Long = 0
        private set

    @SerializedName("scope")
    var mScope: String? = null
        private set

    @SerializedName("authorities")
    var mAuthorities: Array<AuthorityPair>? = null
        private set

    /**
     * Reading throws NullPointerException when no access_token was parsed.
     */
    var token: String
        get() = mToken!!
        set(value) {
            mToken = value
        }

    class AuthorityPair {
        @SerializedName("authority")
        var mAuthority: String? = null
            private set

    }
}

package ru.zenrodor.velorent

import android.provider.Settings
import apphost.AndroidHost
import ru.zenrodor.velorent.core.dagger.RetrofitCreator
import ru.zenrodor.velorent.core.data.AuthHolder
import ru.zenrodor.velorent.core.retrofit.ApiRetrofit
import ru.zenrodor.velorent.core.util.ECNUtils
import ru.zenrodor.velorent.core.util.Preferences

/** The stand-in's seeded account, and a device left signed in to it as the app's sign-in leaves it. */
object TestAccounts {
    const val PHONE = "79001234567"
    const val PASSWORD = "velo1234"

    /** Boots a fresh app process (unless boot is false) whose stored token, phone and password are those of a sign-in. */
    fun signedIn(phone: String = PHONE, password: String = PASSWORD, boot: Boolean = true) {
        if (boot) AndroidHost.boot()
        val app = AndroidHost.app
        val api = RetrofitCreator.createRetrofit(AuthHolder(app)).create(ApiRetrofit::class.java)
        AuthHolder(app).setAuth(api.getToken("password", password, phone).blockingFirst())
        Preferences.setPhoneNumber(app, phone)
        val ecn = ECNUtils()
        val key = ecn.generateKey(Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID))
        Preferences.setPassword(app, ecn.encryptMsg(password, key))
    }
}

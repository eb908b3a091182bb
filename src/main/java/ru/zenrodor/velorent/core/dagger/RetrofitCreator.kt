/*
 * Builds a Retrofit client for the API: an OkHttp interceptor adds auth and cookie headers, Gson
 * reads BaseAnswer through ResponseAdapter, and calls can be returned as RxJava 2 types.
 */
package ru.zenrodor.velorent.core.dagger

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.zenrodor.velorent.BuildConfig
import ru.zenrodor.velorent.core.data.AuthHolder
import ru.zenrodor.velorent.core.pojo.BaseAnswer
import ru.zenrodor.velorent.core.retrofit.ResponseAdapter

object RetrofitCreator {

    /**
     * Every request carries the held token as a Bearer header and the kept session cookie; the
     * session cookie of every answer is kept.
     */
    fun createRetrofit(authHolder: AuthHolder): Retrofit {
        val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val request = chain.request().newBuilder()
                    // Both values are read on every request, so a token or cookie stored after the
                    // client is built still reaches later calls; a null one just leaves its header
                    // off.
                    authHolder.getAuth()?.mToken?.let { request.header("Authorization", "Bearer $it") }
                    authHolder.cookie?.let { request.header("Cookie", it) }
                    val response = chain.proceed(request.build())
                    // OkHttp's header() returns only the last Set-Cookie when an answer has
                    // several, and null when it has none.
                    authHolder.setSessionCookie(response.header("Set-Cookie"))
                    response
                }
                .build()
        val gson = GsonBuilder().registerTypeAdapter(BaseAnswer::class.java, ResponseAdapter()).create()
        return Retrofit.Builder()
                .baseUrl(BuildConfig.BaseURL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }
}

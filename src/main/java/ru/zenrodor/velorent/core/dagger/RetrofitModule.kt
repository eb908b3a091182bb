/*
 * Builds the shared Retrofit instance and derives the ApiRetrofit interface from it.
 */
package ru.zenrodor.velorent.core.dagger

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit
import ru.zenrodor.velorent.core.data.AuthHolder
import ru.zenrodor.velorent.core.retrofit.ApiRetrofit

@Module
class RetrofitModule {

    @Provides
    @Singleton
    fun provideRetrofit(authHolder: AuthHolder): Retrofit = RetrofitCreator.createRetrofit(authHolder)

    /**
     * Unscoped, so each injection calls create again and gets a new proxy over the same Retrofit.
     */
    @Provides
    fun provideApiRetrofit(retrofit: Retrofit): ApiRetrofit = retrofit.create(ApiRetrofit::class.java)
}

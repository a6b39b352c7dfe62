/*
 * Wraps one Retrofit client with a Gson converter for a base URL, which Retrofit requires to end
 * in a slash; getException turns a failed response into an IOException.
 */
package com.obrovio.webservice

import java.io.IOException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class RestService(url: String) {

    private val retrofit = Retrofit.Builder()
        .baseUrl(url)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun getService(service: Class<*>): Any = retrofit.create(service)

    fun getException(response: Response<*>): IOException =
        IOException("HTTP " + response.code() + " " + response.message())
}

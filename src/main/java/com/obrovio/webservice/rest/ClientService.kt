/*
 * Fetches client records for a login code through a Retrofit interface, running the request
 * synchronously and turning any non-success HTTP status into a thrown exception.
 */
package com.obrovio.webservice.rest

import com.obrovio.webservice.RestService
import com.obrovio.webservice.responses.ClientDataResponse
import java.io.IOException
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

class ClientService(url: String) : RestService(url) {

    @Throws(IOException::class)
    fun getClientsFromCode(code: String): Array<ClientDataResponse>? {
        val service = getService(IClient::class.java) as IClient
        // execute() blocks the calling thread until the response arrives.
        val response = service.getClientsFromCode(code).execute()
        if (!response.isSuccessful) {
            throw getException(response)
        }
        // May still be null after a successful status, hence the nullable return type.
        return response.body()
    }

    interface IClient {
        @GET("v1/login/code/{code}")
        fun getClientsFromCode(@Path("code") code: String): Call<Array<ClientDataResponse>>
    }

}

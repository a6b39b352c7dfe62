package com.obrovio.webservice.responses

import com.google.gson.annotations.SerializedName

/**
 * Client details response
 * **/
class ClientDataResponse(
    /** Nick responded **/
    @SerializedName("nick")
    val nick: String
)

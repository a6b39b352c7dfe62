/*
 * Parses JSON into the given class with Gson; null gives null.
 */
package com.obrovio.utils.serializer;

import com.google.gson.Gson;

public class JsonHelper
{
    public static Object fromJson(String json, Class<?> type)
    {
        return new Gson().fromJson(json, type);
    }
}

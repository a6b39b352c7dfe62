package com.obrovio.webservice.objects;

/**
 * A SOAP fault answered by the server.
 */
public class SoapException extends Exception
{
    public SoapException(String message)
    {
        super(message);
    }
}

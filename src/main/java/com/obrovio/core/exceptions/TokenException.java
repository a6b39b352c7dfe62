/*
 * Checked exception without message or fields, declared by ServiceManager.setTrackingConfig.
 */
package com.obrovio.core.exceptions;

public class TokenException extends Exception
{
}

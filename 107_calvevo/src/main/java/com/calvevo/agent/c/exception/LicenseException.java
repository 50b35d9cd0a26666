/*
 * Checked exception with a caller-supplied message; HttpCollectorClient throws it on
 * LICENSE_INVALID.
 */
package com.calvevo.agent.c.exception;

public class LicenseException extends Exception {

    public LicenseException(String msg){
        super(msg);
    }
}

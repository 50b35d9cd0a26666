/*
 * Checked exception that carries an IOException as its cause.
 */
package com.calvevo.agent.transport.error;

import java.io.IOException;

public class TransportException extends Exception {

    public TransportException(IOException e) {
        super(e);
    }
}

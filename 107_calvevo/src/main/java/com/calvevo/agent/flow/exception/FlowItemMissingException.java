/*
 * Raised when a processor returns a link name that the current item lacks.
 */
package com.calvevo.agent.flow.exception;

public class FlowItemMissingException extends Exception {

    private static final long SERIAL_VERSION = 1L;

    public FlowItemMissingException(String itemName) {
        super("flowItem [" + itemName + "] not exist");
    }
}

/*
 * A checked exception that carries only a text message, with no cause attached.
 */
package com.calvevo.agent.uploadfile.exception;

public class UploadException extends Exception {

    public UploadException(String msg){
        super(msg);
    }
}

package com.calvevo.agent.core.exception;

/**
 * The collector answered {@code status} other than {@code success}, with this {@code result}.
 */
public class ServerErrorException extends ServerResponseException {

    public ServerErrorException(String result) {
        super(result);
    }
}

package com.zenbevex.agent.plugin.hystrix;

import com.calvevo.api.agent.Token;

/**
 * Holds the token of the action that created a Hystrix command, for the thread that runs it.
 */
public class CommandToken {

    public final Token token;

    public CommandToken(Token token) {
        this.token = token;
    }
}

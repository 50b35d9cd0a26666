/*
 * Produces random hex strings from a per-thread Random, so threads never share one generator. Both
 * methods give a non-negative 64-bit number in lowercase hex with no leading zeros, so results run
 * up to 16 characters.
 */
package com.calvevo.agent.collect.trace;

import java.math.BigInteger;
import java.util.Random;

public class IdGenerator  {
    private static final ThreadLocal<Random> RANDOM = new ThreadLocal<Random>() {
        protected Random createRandom() {
            return new Random();
        }

        @Override
        protected Random initialValue() {
            return this.createRandom();
        }
    };

    public static String nextHexId() {
        return (new BigInteger(64, (Random)RANDOM.get())).toString(16);
    }

    public static String nextHexToken() {
        return (new BigInteger(64, (Random)RANDOM.get())).toString(16);
    }
}

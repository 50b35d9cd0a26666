/*
 * Supplies pseudo-random numbers from a 48-bit linear congruential generator, one instance per
 * thread through getInstance. The generator is seeded once while it is constructed, and any later
 * setSeed call throws, so the sequence cannot be reset. The inherited nextInt and nextDouble both
 * draw from next. The range helpers build on them and return values from the lower bound inclusive
 * to the upper bound exclusive.
 */
package com.calvevo.agent.core.sampling;

/**
 * @see java.util.Random
 */
public class LcgRandom extends java.util.Random {
    private static final long MULTIPLIER = 0x5DEECE66DL;

    private static final long INCREMENT = 0xBL;

    private static final long MASK = (1L << 48) - 1;

    private long seed;

    // Still false while Random's constructor calls setSeed, so only that initial seeding is accepted.
    boolean seedLocked = true;

    private long spare1, spare2, spare3, spare4, spare5, spare6, spare7, spare8;

    /**
     * Each thread gets its own instance on its first get, built through initialValue, so each
     * calling thread draws from a separate generator.
     */
    private static final ThreadLocal<LcgRandom> THREAD_LOCAL_INSTANCE = new ThreadLocal() {

        protected LcgRandom create() {
            return new LcgRandom();
        }

        @Override
        protected Object initialValue() {
            return create();
        }
    };

    private static final long SEED_MIX = -5851777807851030925L;

    LcgRandom() {
    }

    public static LcgRandom getInstance() {
        return THREAD_LOCAL_INSTANCE.get();
    }

    @Override
    public void setSeed(long seed) {
        if (seedLocked) {
            throw new UnsupportedOperationException();
        } else {
            // Scrambles the seed with the multiplier and keeps the low 48 bits, the state range
            // the generator works in.
            this.seed = (seed ^ MULTIPLIER) & MASK;
        }
    }

    @Override
    protected int next(int bits) {
        seed = (seed * MULTIPLIER + INCREMENT) & MASK;
        // Returns the highest requested bits of the new 48-bit state; for example, bits=31 shifts
        // right by 17.
        return (int) (seed >>> (48 - bits));
    }

    public int nextIntInRange(int lower, int upper) {
        int rand;
        if (lower < upper) {
            // Throws when lower is not below upper; the result is at least lower and below upper.
            rand = nextInt(upper - lower) + lower;
        } else {
            throw new IllegalArgumentException();
        }
        return rand;
    }

    public long nextLongBounded(long n) {
        if (n <= 0L) {
            throw new IllegalArgumentException("n must be positive");
        } else {
            long rand = 0L;

            // Halves the range while it is too large for nextInt. One drawn bit picks the floor or
            // ceiling half, and the other decides whether to add the offset of the upper piece.
            // With n=5,000,000,000, two passes leave a bound of 1,250,000,000, and the summed
            // result stays within [0, n).
            while (n >= 2147483647L) {
                int bits = this.next(2);
                long half = n >>> 1;
                long nf;
                if ((bits & 2) == 0) {
                    nf = half;
                } else {
                    nf = n - half;
                }

                if ((bits & 1) == 0) {
                    rand += n - nf;
                }

                n = nf;
            }

            rand += this.nextInt((int) n);
            return rand;
        }
    }

    public long nextLongInRange(long lower, long upper) {
        long rand;
        if (lower < upper) {
            rand = nextLongBounded(upper - lower) + lower;
        } else {
            throw new IllegalArgumentException();
        }
        return rand;
    }

    public double nextDoubleBounded(double n) {
        if (n <= 0.0D) {
            throw new IllegalArgumentException("n must be positive");
        } else {
            // The result is from 0 inclusive to n exclusive, because nextDouble is below 1.
            return nextDouble() * n;
        }
    }

    public double nextDoubleInRange(double lower, double upper) {
        if (lower < upper) {
            double rand = nextDouble() * (upper - lower) + lower;
            return rand;
        } else {
            throw new IllegalArgumentException();
        }
    }
}

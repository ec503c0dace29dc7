/*
 * Tracks a live count, its high-water mark and a running total of increments, logging at VERBOSE
 * on the first increment and whenever the count reaches a multiple of the limit.
 */
package com.ralrevio.common.log;

/**
 * <p>Simple utility to track a counter while printing info to the log.<p>
 * 
 */
public class LogCounter {
    
    private final String mTag;
    private final int mLimit;

    private static class MustLock {
        long current;
        long total;
        long max;
    }

    private final MustLock ML = new MustLock();

    public LogCounter(String aTagSuffix, int aLimit) {
        mTag = "LogCounter-" + aTagSuffix;
        mLimit = aLimit;
    }

    public void decrement() {
        synchronized (ML) {
            ML.current--;
            // Negative counts also log at multiples such as -100, because Java's remainder is then
            // zero.
            if (ML.current % mLimit == 0)
                Log.v(mTag, "decrement", ML.current, ML.max, ML.total);
        }
    }
    
    public long getCurrent() {
        synchronized (ML) {
            return ML.current;
        }
    }

    public long getMax() {
        synchronized (ML) {
            return ML.max;
        }
    }

    public long getTotal() {
        synchronized (ML) {
            return ML.total;
        }
    }

    public void increment() {
        synchronized (ML) {
            ML.current++;
            ML.total++;
            
            if (ML.current > ML.max)
                ML.max = ML.current;
            
            // With a limit of 100, this logs at counts 1, 100, 200 and so on; a limit of zero
            // makes the modulo throw ArithmeticException.
            if ((ML.current == 1) || ((ML.current % mLimit) == 0))
                Log.v(mTag, "increment", ML.current, ML.max, ML.total);
        }
    }

}

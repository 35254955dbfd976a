/*
 * Wall-clock timer built on currentTimeMillis: ticks measures from the last reset, partial
 * measures from the previous partial call or reset, and waitFor polls a fresh instance to block
 * for a given time.
 */
package com.belnozo.android.util;

public class StopWatch {
    /**
     * Time of the previous partial call or reset.
     */
    private long _partial;
    /**
     * Reset time, the origin for ticks and elapsed.
     */
    private long _marker;

    public StopWatch() {
        reset();
    }

    public void reset() {
        _marker = System.currentTimeMillis();
        _partial = _marker;
    }

    public long partial() {
        final long now = System.currentTimeMillis();
        final long partial = now - _partial;
        _partial = now;
        return partial;
    }

    public long ticks() {
        return System.currentTimeMillis() - _marker;
    }

    /**
     * The test is strict, so elapsed(0) is false within the same millisecond as the reset.
     */
    public boolean elapsed(final long time) {
        return ticks() > time;
    }

    /**
     * Sleeps in 100 ms steps, so it can run up to about 100 ms past time; returns false if
     * interrupted.
     */
    public static boolean waitFor(final long time) {
        final StopWatch sw = new StopWatch();
        try {
            while (!sw.elapsed(time)) {
                Thread.sleep(100);
            }
            return true;
        } catch (final InterruptedException ignored) {
        }
        return false;
    }
}

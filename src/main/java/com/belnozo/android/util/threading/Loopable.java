/*
 * Work run by a LoopingThread: enter once on the thread, loop until it returns false or the thread
 * is told to quit, then leave once.
 */
package com.belnozo.android.util.threading;

public interface Loopable {

    void enter();

    /**
     * Runs one pass; returning false ends the thread's loop.
     */
    boolean loop();

    void leave();
}

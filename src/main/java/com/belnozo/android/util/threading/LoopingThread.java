/*
 * Thread that drives a Loopable: enter, then loop while it returns true and quit has not been
 * called, then leave. quit only raises a flag, so a pass that is blocked (in sleep, for example)
 * ends once interrupt wakes it; callers use quit, interrupt and join in that order.
 */
package com.belnozo.android.util.threading;

public class LoopingThread extends Thread {

    private final Loopable _loopable;
    private volatile boolean _quit;

    public LoopingThread(final Loopable loopable) {
        _loopable = loopable;
    }

    public void quit() {
        _quit = true;
    }

    @Override
    public void run() {
        _loopable.enter();
        while (!_quit && _loopable.loop()) {
            // one pass per iteration; the Loopable paces itself
        }
        _loopable.leave();
    }
}

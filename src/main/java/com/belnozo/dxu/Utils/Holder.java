package com.belnozo.dxu.Utils;

/**
 * Holds one value, so that a callee or another thread can hand a result back; the holder itself
 * can also be used as the lock to wait on for it.
 */
public class Holder<T> {

    public T value;

    public Holder() {
    }
}

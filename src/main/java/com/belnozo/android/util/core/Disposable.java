/*
 * Single-method contract for undoing what an object set up; DeviceManager restores its saved
 * settings here.
 */
package com.belnozo.android.util.core;

@SuppressWarnings("WeakerAccess")
public interface Disposable {

    void dispose();

}

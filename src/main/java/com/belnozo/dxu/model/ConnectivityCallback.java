/*
 * A callback with two outcomes for a wait on connectivity: connected, or the wait timed out.
 */
package com.belnozo.dxu.model;

public interface ConnectivityCallback {
    void onConnected();
    void onTimeout();
}

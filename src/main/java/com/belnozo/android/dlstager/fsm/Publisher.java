/*
 * Receives formatted progress lines, screen titles and quit requests from the states.
 */
package com.belnozo.android.dlstager.fsm;

public interface Publisher {
    void publish(String format, Object... arguments);

    void show(String title);

    void quit();
}

/*
 * Callback receiving a setting result: a success flag and its data string.
 */
package com.belnozo.dxu.plugin;

public interface SettingReciever {
    void onSettingRecieved(boolean success, String data);
}

/*
 * Abstract base activity for full-screen kiosk screens. While visible it keeps the screen on,
 * shows over the lock screen and hides the system bars. It undoes all of that in onStop. It
 * swallows the back button and the volume keys, and passes user interaction to a KioskFragment
 * held in the content container. Subclasses hook in through onInitialize, which runs before
 * creation, and onTerminate, which runs before destruction. Destroying the activity also kills its
 * whole process.
 */
package com.belnozo.android.util.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.belnozo.android.util.fragment.KioskFragment;

import java.util.Arrays;
import java.util.List;

public abstract class KioskActivity extends Activity {

    private static final String IMMERSIVE_MODE_CONFIRMATIONS = "immersive_mode_confirmations";
    private static final String SETTING_VALUE_CONFIRMED = "confirmed";

    /**
     * Hides the status and navigation bars and lays the content out as if they were gone, so it
     * does not shift when they appear. The sticky flag lets a swipe show the bars briefly before
     * they hide again.
     */
    private static final int SYSTEM_UI_FLAGS =
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
        View.SYSTEM_UI_FLAG_FULLSCREEN |
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * A raw list of boxed Integer key codes. dispatchKeyEvent boxes the incoming code, so contains
     * matches by equals.
     */
    private static final List BLOCKED_KEYS = Arrays.asList(
        KeyEvent.KEYCODE_VOLUME_DOWN,
        KeyEvent.KEYCODE_VOLUME_UP
    );

    /**
     * On API 21 and later this also removes the task from recents; older releases only get finish.
     */
    public void terminate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    /**
     * Clearing the visibility to 0 brings back both system bars.
     */
    public void showUi() {
        getWindow().getDecorView().setSystemUiVisibility(0);
    }

    public void hideUi() {
        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAGS);
    }

    /**
     * Subclass hook called before super.onCreate, so the base Activity has not done its own
     * creation yet when it runs.
     */
    @SuppressWarnings("EmptyMethod")
    protected void onInitialize() {
        Log.d(getClass().getSimpleName(), "onInitialize");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        onInitialize();

        Log.d(getClass().getSimpleName(), "onCreate");

        super.onCreate(savedInstanceState);

        // Writing a secure setting can be refused, so any exception is only logged and creation
        // continues.
        try {

            Settings.Secure.putString(getContentResolver(), IMMERSIVE_MODE_CONFIRMATIONS, SETTING_VALUE_CONFIRMED);

        } catch (Exception e) {
            Log.d(getClass().getSimpleName(), "exception", e);
        }

    }

    @Override
    protected void onRestart() {
        Log.d(getClass().getSimpleName(), "onRestart");

        super.onRestart();
    }

    @Override
    protected void onStart() {
        Log.d(getClass().getSimpleName(), "onStart");

        super.onStart();

        // The window flags are added on every start and cleared in onStop, so they hold only while
        // the activity is visible.
        getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );

        // onWindowFocusChanged applies hideUi again whenever focus returns.
        hideUi();
    }

    @Override
    protected void onResume() {
        Log.d(getClass().getSimpleName(), "onResume");

        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.d(getClass().getSimpleName(), "onPause");

        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d(getClass().getSimpleName(), "onStop");

        // The bars and window flags are restored before super.onStop runs.
        showUi();

        getWindow().clearFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );

        super.onStop();
    }

    @SuppressWarnings("EmptyMethod")
    protected void onTerminate() {
        Log.d(getClass().getSimpleName(), "onTerminate");
    }

    @Override
    protected void onDestroy() {
        // The subclass hook runs before super.onDestroy, while the activity is still whole.
        onTerminate();

        Log.d(getClass().getSimpleName(), "onDestroy");

        super.onDestroy();

        // Killing the process ends every other component of the app too; nothing after killProcess
        // runs.
        int pid = android.os.Process.myPid();
        Log.d(getClass().getSimpleName(), String.format("self-killing process w/ id #%d", pid));
        android.os.Process.killProcess(pid);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity.
        Log.d(getClass().getSimpleName(), "*** BACK-BUTTON DISMISSED ***");
    }

    @Override
    public void onUserInteraction() {
        Log.d(getClass().getSimpleName(), "onUserInteraction");

        super.onUserInteraction();

        // Only the fragment attached to android.R.id.content is asked. None, or one that is not a
        // KioskFragment, just logs a warning.
        Fragment fragment = getFragmentManager().findFragmentById(android.R.id.content);

        if (fragment == null) {
            Log.w(getClass().getSimpleName(), "activity doesn't contain fragments");
        } else if ((fragment instanceof KioskFragment) == false) {
            Log.w(getClass().getSimpleName(), String.format("fragment '%s' does not support user-interaction", fragment.getClass().getName()));
        } else {
            ((KioskFragment) fragment).onUserInteraction();
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        Log.d(getClass().getSimpleName(), "onWindowFocusChanged");

        super.onWindowFocusChanged(hasFocus);

        // Losing focus changes nothing; only regaining it hides the bars again.
        if (hasFocus) {
            hideUi();
        }
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {

        // A blocked key returns true without ever reaching super. For example, KEYCODE_VOLUME_UP
        // gives true. Any other key returns super's result.
        return BLOCKED_KEYS.contains(event.getKeyCode()) || super.dispatchKeyEvent(event);
    }

}

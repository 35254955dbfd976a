/*
 * Base fragment for the content of a KioskActivity, which passes each user interaction it sees
 * on to the fragment held in its content container.
 */
package com.belnozo.android.util.fragment;

import android.app.Fragment;

public abstract class KioskFragment extends Fragment {

    /**
     * Called by KioskActivity.onUserInteraction for every key, touch or trackball event sent to
     * the activity.
     */
    public abstract void onUserInteraction();
}

/*
 * Supplies fixed build settings to the base application: debug off, version name "0.27.0" and
 * version code 2700.
 */
package com.belnozo.android.dlstager;

import com.belnozo.android.util.application.BasicApplication;

public class MainApplication extends BasicApplication
{
    @Override
    protected boolean isDebug()
    {
        return false;
    }

    @Override
    protected String getVersionName()
    {
        return "0.27.0";
    }

    @Override
    protected int getVersionCode()
    {
        return 2700;
    }
}

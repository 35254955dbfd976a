/*
 * Reports whether one location provider, named at construction, is allowed, as a BooleanValue
 * under the given id, and turns that provider on or off through SettingsHelper.
 */
package com.belnozo.dxu.values;

import android.content.ContentResolver;

import com.belnozo.dxu.settings.SettingsHelper;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class LocationProvidedEditor extends AbsSafeEditor {
    public String id;
    public String provider;
    /**
     * Static, so one ContentResolver serves every instance. setContentResolver must be called
     * before get or set, which pass it on without checking it.
     */
    private static ContentResolver cr;

    public static void setContentResolver(ContentResolver cr) {
        LocationProvidedEditor.cr = cr;
    }

    public LocationProvidedEditor(String id, String provider) {

        super();
        this.id = id;
        this.provider = provider;
    }

    public Value get() {
        // Only the id and the provider are checked here, not the resolver.
        if (id != null && provider != null)  {
            currentValue = new BooleanValue(id, SettingsHelper.isLocationProviderAllowed(cr, provider));
            return super.get();
        }

        return null;
    }

    public String getId() {
        return id;
    }

    /**
     * Throws NotSetException for a missing provider or a non-Boolean value. Otherwise
     * setLocationProvider is called, and no result from it is inspected.
     */
    public void set(Value value) throws NotSetException {
		if (provider == null || !(value instanceof BooleanValue) ) {
            throw new NotSetException();
        }

        SettingsHelper.setLocationProvider(cr, provider, ((BooleanValue) value).isValue());
    }

}

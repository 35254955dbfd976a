/*
 * Base for editors that wrap a device configuration Property. The constructor first sets the id,
 * which registers the editor with the current HashParser, and then hands the property to the
 * subclass through setProperty. Subclasses build currentValue in get and delegate to the base get.
 * In set, subclasses notify the static committer, which is shared by every editor.
 */
package com.belnozo.dlsdk.values;

import com.belnozo.device.configuration.Property;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.HashParser;
import com.belnozo.dxu.xmlengine.IParser;
import com.belnozo.dxu.xmlengine.XMLParser;
import com.belnozo.dxu.xmlengine.values.Value;

public abstract class SdkEditor extends AbsSafeEditor {

    // Id of the feature associated with this Editor
    public String id;

    // The committer to notify after a value is set
    public static ICommit committer = null;

    // Constructor
    public SdkEditor(String id, Property<?> property) {
        setId(id);
        setProperty(property);
    }

    @Override
    public Value get() {
        return super.get();
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Unregistering before the id changes and registering afterwards means the parser sees this
     * editor only under its new id. With no current parser, or one that is not a HashParser, both
     * calls do nothing.
     */
    public void setId(String id) {
        // Unregister
        unregister();
        // update id
        this.id = id;
        // Register
        register();
    }

    public void register() {
        // Get the static XMLParser instance
        IParser p = XMLParser.currentParser();

        if ( null == p ) return;

        // Set the editors to the currently running hash parser instance
        if (p instanceof HashParser) {
            ((HashParser)p).setEditor(this);
        }
    }

    public void unregister() {
        // Get the static XMLParser instance
        IParser p = XMLParser.currentParser();

        if ( null == p ) return;

        // Remove the editor from the currently running hash parser instance
        if (p instanceof HashParser) {
            ((HashParser)p).removeEditor(this);
        }
    }

    public abstract void setProperty(Property<?> property);

}

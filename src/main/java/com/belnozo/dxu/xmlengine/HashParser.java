package com.belnozo.dxu.xmlengine;

import com.belnozo.dxu.Utils.Holder;
import com.belnozo.dxu.xmlengine.configure.IConfigure;
import com.belnozo.dxu.xmlengine.msgs.ErrorMessage;
import com.belnozo.dxu.xmlengine.msgs.WarningMessage;
import com.belnozo.dxu.xmlengine.params.Param;
import com.belnozo.dxu.xmlengine.values.Value;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Parser that keeps editors, configures, node handlers, converters and plugins in maps keyed by
 * string, and rebuilds its template lazily whenever any input that feeds it has changed.
 */
public class HashParser extends AbsParser implements IParser {

    /**
     * Maximum wait, in milliseconds, given to the join on the helper thread in parse and
     * getConfiguration.
     */
    public long timeoutMillis = 1000;

    /**
     * Memory storage of the template to generate.
     */
    private Configuration mTemplateMem = new Configuration();

    /**
     * Set when the template has been generated from the current settings.
     * Each time the settings change the template needs to be generated again.
     */
    private boolean mTemplateConfigured = false;

    /**
     * Generated configuration template.
     */
    private Configuration mTemplate = new Configuration();
    /**
     * Plugin buffers keyed by device reference; each one is merged into the template by generate,
     * in the map's iteration order.
     */
    private final HashMap<String, Configuration> mPlugins = new HashMap<>();

    /**
     * Keyed by editor id; a later editor with the same id replaces the earlier one.
     */
    private final HashMap<String, IEditor> mEditors = new HashMap<>();
    /**
     * Keyed either by a plain name or by a class name, so one IConfigure can serve several keys.
     */
    private final HashMap<String, IConfigure> mConfigures = new HashMap<>();
    private final HashMap<String, NodeHandler> mNodes = new HashMap<>();
    private final HashMap<String, IConvert> mConverters = new HashMap<>();

    /**
     * Kept in insertion order, and duplicates are allowed, so the same template configure can run
     * more than once.
     */
    private final ArrayList<ITemplateConfigure> mTemplateConfigures = new ArrayList<>();
    /**
     * Duplicates are refused in addValueListener, so each listener is notified at most once per
     * call.
     */
    private final ArrayList<ValueRequestListener> mValuesListeners = new ArrayList<>();

    /**
     * This method is used to generate template setting using configuration
     * templates.
     */
    public void templateConfigure() {
        // Each template configure receives this parser and may call back into it, for example
        // configure, which marks the template as stale.
        for (ITemplateConfigure c : this.mTemplateConfigures) {
            c.templateConfigure(this);
        }
    }

    /**
     * @return the version of the used template.
     */
    @Override
    public String getVersion() {
        return this.mTemplate.version;
    }

    /**
     * @return the locale used into parsing.
     */
    @Override
    public String getLocale() {
        return this.mTemplate.locale;
    }

    /**
     * This method parses the buffer and set the values.
     * 
     * @param xml
     *            is the buffer were to parse it.
     */
    @Override
    public void parse(Configuration xml) {
        // A null or empty value list returns before the listeners run, so they are never told
        // about a parse that sets nothing.
        final ArrayList<Value> vals = xml.getValues();
        if ((vals == null) || vals.isEmpty()) {
            return;
        }

        // Listeners are notified before any value is applied, so they see the buffer as it
        // arrived.
        for (ValueRequestListener valueListener : this.mValuesListeners) {
            valueListener.onSetValues(this, xml);
        }

        // Lists of more than 32 values are split in two halves; for 33 values the first half
        // covers indexes 0 to 15 and the second covers 16 to 32.
        if (vals.size() > 32) {
            int i = vals.size() >> 1;
            final int l = i;
            // Handles the first half of the values.
            final Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    for (int j = 0; j < l; ++j) {
                        set(vals.get(j), xml);
                    }
                }
            };

            // run() executes the body on the calling thread, so the first half is fully applied
            // before the loop over the second half begins.
            thread.run();

            // i starts at the split point, so the two ranges never overlap and no value is set
            // twice.
            for (; i < vals.size(); ++i) {
                set(vals.get(i), xml);
            }

            try {
                thread.join(this.timeoutMillis);
            } catch (final InterruptedException e) {
                e.printStackTrace();
                // A failure to confirm completion is reported as a warning in the buffer instead
                // of being thrown.
                xml.addMessage(new WarningMessage("Not able to confirm set values "
                        + "has completed"));
            }
        } else {
            // Each set call records its own failure in xml, so one bad value does not stop the
            // rest.
            for (Value v : vals) {
                set(v, xml);
            }
        }
    }

    /**
     * @return The current configuration stored into the services.
     */
    @Override
    public Configuration getConfiguration() {
        // This is the cached template object itself, so clearing and filling its values also
        // changes what getTemplate later returns.
        final Configuration ret = getTemplate();
        // Values left over from an earlier call are dropped so that only current editor values are
        // reported.
        ret.getValues().clear();
        final Collection<IEditor> c = this.mEditors.values();
        // With no editors the template is returned without values and the listeners are not
        // notified.
        if ((c == null) || c.isEmpty()) {
            return ret;
        }
        // Listeners see ret before any editor value has been added to it.
        for (ValueRequestListener valueListener : this.mValuesListeners) {
            valueListener.onGetValues(this, ret);
        }

        // The same split as in parse is used: above 32 editors, the first half of the array is
        // read before the second.
        if (c.size() > 32) {
            // An array copy gives both halves stable indexes, which the map's value view does not
            // offer.
            final IEditor[] edArr = c.toArray(new IEditor[0]);
            int i = edArr.length >> 1;
            final int l = i;
            // Handles the first half of the editors.
            final Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    Value value;
                    for (int j = 0; j < l; ++j) {
                        value = get(edArr[j], ret);
                        if (value != null) {
                            ret.addValue(value);
                        }
                    }
                }
            };

            thread.run();

            Value value;
            for (; i < edArr.length; ++i) {
                value = get(edArr[i], ret);
                if (value != null) {
                    ret.addValue(value);
                }
            }

            try {
                thread.join(this.timeoutMillis);
            } catch (final InterruptedException e) {
                // Here the interruption is recorded as an error, whereas parse records it as a
                // warning.
                ret.addMessage(new ErrorMessage(e.toString() + "\n"
                        + "Not able to confirm values have been applied"));
            }
        } else {
            for (IEditor ed : c) {
                final Value value = get(ed, ret);
                if (value != null) {
                    ret.addValue(value);
                }
            }
        }
        return ret;
    }

    /**
     * @return the current configuration template object.
     */
    @Override
    public Configuration getTemplate() {
        // The template is rebuilt only when a change has marked it stale, so repeated calls return
        // the same object.
        if (!this.mTemplateConfigured) {
            generate();
        }
        return this.mTemplate;
    }

    /**
     * This method gives fitted information about a specific node.
     * 
     * @param name
     *            is the node name to get info from.
     * @return node information.
     */
    @Override
    public Configuration getNode(String name) {
        // An unknown name yields null rather than an exception.
        final NodeHandler nodeHndl = getNodeHandler(name);
        if (nodeHndl != null) {
            return nodeHndl.getNode(this);
        }
        return null;
    }

    /**
     * @return the list of the saved node names available.
     */
    @Override
    public String[] getNodeNames() {
        // Only names with a registered handler are listed; the order follows the hash map.
        return this.mNodes.keySet().toArray(new String[0]);
    }

    /**
     * This method gets the list of ids available on the editors and plugins.
     * 
     * @return the list of available identifiers.
     */
    @Override
    public String[] getIds() {
        // The set merges editor ids with plugin parameter ids, so an id found in both places is
        // reported once.
        Set<String> s = new HashSet<>(this.mEditors.keySet());
        for (Configuration pl : this.mPlugins.values()) {
            for (Param p : pl.getParams()) {
                String id;
                // Parameters without an id are skipped.
                if ((id = p.getId()) != null) {
                    s.add(id);
                }
            }
        }
        return s.toArray(new String[0]);
    }

    /**
     * Used to get the actual value of an Editor.
     * 
     * @param id
     *            The identifier of the editor.
     * @return the Value of the parameter.
     */
    @Override
    public Value get(String id) {
        final IEditor ed = getEditor(id);
        // An unknown id gives null, but an exception thrown by the editor passes to the caller,
        // unlike get(IEditor, Configuration).
        return (ed == null) ? null : ed.get();
    }

    /**
     * Reads one editor value and turns any exception into an error message in xml, returning null
     * in that case.
     */
    public Value get(IEditor ed, Configuration xml) {
        if (ed == null) {
            return null;
        }
        try {
            return ed.get();
        } catch (Exception e) {
            xml.addMessage(new ErrorMessage(e.toString() + "\nNot able to get value for "
                    + ed.getId()));
        }
        return null;
    }

    /**
     * Saves the set parameter value.
     * 
     * @param value
     *            is the new value to save.
     * @throws NotSetException
     *             if was not able to write the value.
     */
    @Override
    public void set(Value value) throws NotSetException {
        // A value whose reference matches no editor is ignored without an error.
        final IEditor ed = getEditor(value.getRef());
        if (ed != null) {
            try {
                ed.set(value);
            } catch (NotSetException e) {
                throw e;
            }
        }
    }

    /**
     * Applies one value and turns any failure into an error message in xml, so batch callers can
     * continue.
     */
    public void set(Value value, Configuration xml) {
        if (value == null) {
            return;
        }
        try {
            set(value);
        } catch (Exception e) {
            xml.addMessage(new ErrorMessage(e.toString() + "\nNot able to set value "
                    + value.getRef()));
        }
    }

    /**
     * This method is used to generate template settings based on the current
     * value of the parameter.
     * 
     * @param type
     *            is the type we want to configure for.
     * @param name
     *            is the name of the node.
     */
    @Override
    public void configure(Object type, String name) {
        // The type's class name takes precedence; name is used when no configure is registered
        // for that class, e.g. a String value given with the name "locale".
        IConfigure ps = null;
        if (type != null) {
            ps = getConfigure(type.getClass().getName());
        }
        if ((ps == null) && (name != null)) {
            ps = getConfigure(name);
        }
        if (ps != null) {
            // Only the pending template memory is changed; the flag makes the next getTemplate
            // rebuild from it.
            ps.configure(this.mTemplateMem, type, name);
            this.mTemplateConfigured = false;
        }
    }

    /**
     * This method is used to reset configuration template object.
     */
    @Override
    public void clearConfiguration() {
        // Version and locale come from the last generated template, so they survive the reset.
        this.mTemplateMem = new Configuration();
        this.mTemplateMem.version = this.mTemplate.version;
        this.mTemplateMem.locale = this.mTemplate.locale;
        this.mTemplateConfigured = false;
        // Every registered configure is cleared, including one shared by several keys, which is
        // cleared once for each key.
        for (IConfigure ps : this.mConfigures.values()) {
            ps.clear();
        }
    }

    /**
     * This method is used to add the given configuration as a new plugin
     * template settings
     * 
     * @param buff
     *            is the plugin buffer.
     * @param ref
     *            is the plugin unique reference.
     */
    @Override
    public void addPlugin(Configuration buff, String ref) {
        if (buff != null) {
            // A buffer is stored only after conversion; with no converter registered for its
            // version the plugin is dropped without notice.
            buff = convertFrom(buff);
            if (buff != null) {
                // An existing plugin with the same reference is replaced.
                this.mPlugins.put(ref, buff);
                this.mTemplateConfigured = false;
            }
        }
    }

    /**
     * This remove the plugin configuration buffer relative to the given id.
     * 
     * @param id
     *            is the buffer identifier to remove.
     */
    @Override
    public void removePlugin(String id) {
        final Configuration pl = this.mPlugins.get(id);
        // The template is marked stale only when something was actually removed.
        if (pl != null) {
            this.mPlugins.remove(id);
            this.mTemplateConfigured = false;
        }
    }

    /**
     * This method remove all of the current plugin configurations and set the
     * new ones.
     * 
     * @param plugins
     *            are new plugin configuration buffers.
     * @param devices
     *            are plugin configuration device.
     */
    @Override
    public void setPlugins(Configuration[] plugins, String[] devices)
            throws InvalidParameterException {
        // Passing null for both arrays is the way to remove all plugins.
        if ((devices == null) && (plugins == null)) {
            this.mPlugins.clear();
            this.mTemplateConfigured = false;
            return;
        }
        // Arrays that do not match are refused before anything is cleared, so the current plugins
        // stay in place.
        if ((devices == null) || (plugins == null) || (devices.length != plugins.length)) {
            throw new InvalidParameterException("Plugin buffers are not compatible");
        }
        this.mPlugins.clear();
        for (int i = 0; i < devices.length; ++i) {
            // These buffers are stored as given, with no conversion, unlike addPlugin; a repeated
            // device name keeps the last buffer.
            this.mPlugins.put(devices[i], plugins[i]);
        }
        this.mTemplateConfigured = false;
    }

    /**
     * This method is used to get the list of plugins that is using actually.
     * 
     * @param plugins
     *            receives the plugin configuration buffers.
     * @param devices
     *            receives the plugin references.
     * @throws InvalidParameterException
     *             if one of the holders is missing.
     */
    @Override
    public void getPlugins(Holder<Configuration[]> plugins, Holder<String[]> devices)
            throws InvalidParameterException {
        if ((devices == null) || (plugins == null)) {
            throw new InvalidParameterException("Plugin buffer not available");
        }
        // Both arrays are sized from the same map and filled in one pass, so index i of one
        // matches index i of the other.
        devices.value = new String[this.mPlugins.size()];
        plugins.value = new Configuration[this.mPlugins.size()];
        int i = 0;
        for (Map.Entry<String, Configuration> p : this.mPlugins.entrySet()) {
            devices.value[i] = p.getKey();
            plugins.value[i++] = p.getValue();
        }
    }

    /**
     * This method is used to get the IEditor relative to the identifier.
     * 
     * @param id
     *            is the identifier of the editor to find.
     * @return IEditor relative to the given identifier, null if is not present.
     */
    public IEditor getEditor(String id) {
        return this.mEditors.get(id);
    }

    /**
     * This method is used to set a new IEditor to a standard template.
     * 
     * @param editor
     *            is the Editor object to add.
     */
    public void setEditor(IEditor editor) {
        if (editor != null) {
            // The key is taken from editor.getId(), so it must stay stable while the editor is
            // registered.
            this.mEditors.put(editor.getId(), editor);
        }
    }

    /**
     * This method is used to set a new IEditor to a standard template.
     * 
     * @param id
     *            is the identifier of the Editor to add.
     * @param editor
     *            is the Editor object to add.
     */
    public void setEditor(String id, IEditor editor) {
        // A null editor here means that the id is to be removed.
        if (editor == null) {
            this.mEditors.remove(id);
        } else {
            this.mEditors.put(id, editor);
        }
    }

    /**
     * This method is used to remove the editor relative to the given id.
     * 
     * @param id
     *            is the identifier of the editor to remove.
     */
    public void removeEditor(String id) {
        this.mEditors.remove(id);
    }

    /**
     * This method is used to remove the editor relative to the given Editor
     * object.
     * 
     * @param editor
     *            is the Editor to remove.
     */
    public void removeEditor(IEditor editor) {
        if (editor != null) {
            this.mEditors.remove(editor.getId());
        }
    }

    /**
     * This method is used to set the standard editor for this parser object.
     * 
     * @param editors
     *            are the new editors to set.
     */
    public void setEditors(IEditor[] editors) {
        // A null array simply clears all editors.
        if (editors == null) {
            this.mEditors.clear();
            return;
        }
        this.mEditors.clear();
        for (int i = 0; i < editors.length; ++i) {
            // Null entries are skipped by setEditor; a later duplicate id replaces an earlier one.
            setEditor(editors[i]);
        }
    }

    /**
     * This method is used to get the IConfigure representation of the given
     * identifier.
     * 
     * @param id
     *            is the identifier of the IConfiguration.
     * @return IConfigure representation of an object, null if is not available.
     */
    public IConfigure getConfigure(String id) {
        return this.mConfigures.get(id);
    }

    /**
     * This method is used to get the IConfigure object for the given platform
     * object.
     * 
     * @param p
     *            is the platform object to find configuration.
     * @return the IConfigure mapped to the class of p, null if is not available.
     */
    public IConfigure getConfigure(Object p) {
        // Lookup is by exact class name, so a subclass does not inherit its parent's configure.
        return (p == null) ? null : getConfigure(p.getClass().getName());
    }

    /**
     * This method is used to set the IConfigure representation of the given
     * identifier.
     * 
     * @param id
     *            is the identifier of the IConfiguration.
     * @param editor
     *            is the represented IConfigure of the identifier.
     */
    public void setConfigure(String id, IConfigure editor) {
        if (editor == null) {
            this.mConfigures.remove(id);
        } else {
            this.mConfigures.put(id, editor);
        }
    }

    /**
     * This method is used to set the IConfiguration representation of a
     * platform.
     * 
     * @param p
     *            is the platform object to map to a configure.
     * @param conf
     *            is the IConfigure object representation of platform p.
     */
    public void setConfigure(Object p, IConfigure conf) {
        if (p != null) {
            setConfigure(p.getClass().getName(), conf);
        }
    }

    /**
     * This method is used to set a list of identifier that use the same
     * IConfigure object.
     * 
     * @param id
     *            are the id that use the same IConfigure.
     * @param editor
     *            is the IConfigure to set.
     */
    public void setConfigure(String[] id, IConfigure editor) {
        // A null array throws NullPointerException; every id is mapped to the same instance.
        for (int i = 0; i < id.length; ++i) {
            setConfigure(id[i], editor);
        }
    }

    /**
     * This method is used to remove the IConfigure object relative to an
     * identifier.
     * 
     * @param id
     *            is the pointing identifier to associate.
     */
    public void removeConfigure(String id) {
        this.mConfigures.remove(id);
    }

    /**
     * This method is used to remove the configure of a class.
     * 
     * @param p
     *            is the class to use for configure removing.
     */
    public void removeConfigure(Object p) {
        if (p != null) {
            this.mConfigures.remove(p.getClass().getName());
        }
    }

    /**
     * This method is used to set the IConfigure used.
     * 
     * @param ids
     *            are the list of platform ids.
     * @param confs
     *            are the references of the Configure to add.
     */
    public void setConfigures(String[][] ids, IConfigure[] confs) {
        // Null for both arguments clears all configures; arrays that do not match are ignored,
        // leaving the map unchanged.
        if ((ids == null) && (confs == null)) {
            this.mConfigures.clear();
            return;
        }
        if ((ids == null) || (confs == null) || (ids.length != confs.length)) {
            return;
        }
        this.mConfigures.clear();
        for (int i = 0; i < ids.length; ++i) {
            setConfigure(ids[i], confs[i]);
        }
    }

    /**
     * This method is used to get the NodeHandler relative to a node name.
     * 
     * @param name
     *            is the node name to find.
     * @return the NodeHandler relative to the node name, null if is not present
     *         in the storage.
     */
    public NodeHandler getNodeHandler(String name) {
        return this.mNodes.get(name);
    }

    /**
     * This method is used to set a NodeHandler to the parser.
     * 
     * @param name
     *            is the node relative name.
     * @param handler
     *            is the NodeHandler reference.
     */
    public void setNodeHandler(String name, NodeHandler handler) {
        if (handler == null) {
            this.mNodes.remove(name);
        } else {
            this.mNodes.put(name, handler);
        }
    }

    /**
     * This method is used to remove the given node handler.
     * 
     * @param name
     *            is the name of the node to remove.
     */
    public void removeNodeHandler(String name) {
        this.mNodes.remove(name);
    }

    /**
     * This method is used to set up all of the node name available for this
     * parser object.
     * 
     * @param names
     *            are the list of the node name.
     * @param nodes
     *            are the list of node handler.
     */
    public void setNodeHandlers(String[] names, NodeHandler[] nodes) {
        // Null for both arguments clears all handlers; arrays that do not match leave the current
        // ones in place.
        if ((names == null) && (nodes == null)) {
            this.mNodes.clear();
            return;
        }
        if ((names == null) || (nodes == null) || (names.length != nodes.length)) {
            return;
        }
        this.mNodes.clear();

        for (int i = 0; i < names.length; ++i) {
            // Null handlers are stored as given here, whereas setNodeHandler treats null as a
            // removal.
            this.mNodes.put(names[i], nodes[i]);
        }
    }

    /**
     * This method is used to get the IConvert object relative to an XML
     * version.
     * 
     * @param version
     *            is the version of the input XML to convert.
     * @return the converter relative to the version, null if is none.
     */
    public IConvert getConverter(String version) {
        return this.mConverters.get(version);
    }

    /**
     * This method is used to set the converter relative to a version.
     * 
     * @param version
     *            is the XML version to convert from.
     * @param conv
     *            is the converter to used.
     */
    public void setConverter(String version, IConvert conv) {
        if (conv == null) {
            this.mConverters.remove(version);
        } else {
            this.mConverters.put(version, conv);
        }
    }

    /**
     * This method is used to remove a specific converter relative to an XML
     * version.
     * 
     * @param version
     *            is the version to find.
     */
    public void removeConverter(String version) {
        this.mConverters.remove(version);
    }

    /**
     * This method is used to set a specific converter relative to a specific
     * version.
     * 
     * @param versions
     *            are the versions to use the list of converters.
     * @param convs
     *            are the converters to used to map the given versions.
     */
    public void setConverters(String[] versions, IConvert[] convs) {
        // The null and length rules are the same as in setConverters' siblings: both null clears,
        // a mismatch changes nothing.
        if ((versions == null) && (convs == null)) {
            this.mConverters.clear();
            return;
        }
        if ((versions == null) || (convs == null) || (versions.length != convs.length)) {
            return;
        }
        this.mConverters.clear();
        for (int i = 0; i < versions.length; ++i) {
            this.mConverters.put(versions[i], convs[i]);
        }
    }

    /**
     * This method is used to generate template settings based on the current
     * values of the plugins and configurations.
     */
    public void generate() {

        try {
            // The template is rebuilt from a copy, so merging plugins never alters the stored
            // template memory.
            this.mTemplate = (Configuration) this.mTemplateMem.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // If cloning fails, only version and locale are kept and the earlier configure results
            // are lost.
            this.mTemplate = new Configuration();
            this.mTemplate.version = this.mTemplateMem.version;
            this.mTemplate.locale = this.mTemplateMem.locale;
        }

        // Plugins are merged in hash map order, which matters if the add methods resolve clashes
        // by position.
        for (Configuration conf : this.mPlugins.values()) {
            this.mTemplate.addStringInfoList(conf.getDeviceInfo());
            this.mTemplate.addParams(conf.getParams());
            this.mTemplate.addCommons(conf.getCommons());
            this.mTemplate.addRules(conf.getRule());
            this.mTemplate.addDefaultView(conf.getViews());
            this.mTemplate.addMessages(conf.getMessages());
        }
        // The template is marked current only after every plugin has been merged.
        this.mTemplateConfigured = true;
    }

    /**
     * This method is used to add a new template configure in the engine.
     * 
     * @param configure
     *            is the new ITemplateConfigure to add.
     */
    public void addTemplateConfigure(ITemplateConfigure configure) {
        if (configure != null) {
            this.mTemplateConfigures.add(configure);
        }
    }

    /**
     * This method is used to remove a specific TemplateConfigure from the
     * memory.
     * 
     * @param configure
     *            is the configure to remove.
     */
    public void removeTemplateConfigure(ITemplateConfigure configure) {
        if (configure != null) {
            this.mTemplateConfigures.remove(configure);
        }
    }

    /**
     * This method remove from the memory all saved configure template.
     */
    public void clearTemplateConfigure() {
        this.mTemplateConfigures.clear();
    }

    /**
     * This method is used to add a ValuesListener to a parser.
     * 
     * @param listener
     *            is the object listener to set.
     */
    public void addValueListener(ValueRequestListener listener) {
        // contains uses equals, so an equal listener counts as a duplicate.
        if ((listener != null) && !this.mValuesListeners.contains(listener)) {
            this.mValuesListeners.add(listener);
        }
    }

    /**
     * This method is used to remove from the parser a specific
     * ValuesListener.
     * 
     * @param listener
     *            is the listener to remove.
     */
    public void removeValueListener(ValueRequestListener listener) {
        if (listener != null) {
            this.mValuesListeners.remove(listener);
        }
    }

    /**
     * This method is used to remove all of the saved ValuesListener.
     */
    public void clearValueListener() {
        this.mValuesListeners.clear();
    }

    private Configuration convertFrom(Configuration buff) {
        // The converter is chosen by the buffer's version string; a null result means the buffer
        // is rejected.
        final IConvert conv = buff != null ? getConverter(buff.version) : null;
        if (conv == null) {
            return null;
        }

        return conv.convert(buff);
    }
}

package com.belnozo.dxu.xmlengine;

import com.belnozo.dxu.Utils.Holder;
import com.belnozo.dxu.xmlengine.values.Value;

import java.util.Collection;

/**
 * This interface is used to define the communication to and from the engine.
 */
public interface IParser {

    /**
     * @return the version of the template.
     */
    String getVersion();

    /**
     * @return the used locale.
     */
    String getLocale();

    /**
     * This method sets a new buffer configuration to the parser.
     * 
     * @param buff
     *            is the buffer to save.
     * @throws NotSetException
     *             when was not able to set some parameter.
     */
    void parse(String buff) throws NotSetException;

    /**
     * This method sets a new buffer configuration to the parser.
     * 
     * @param buffer
     *            is the buffer to save.
     * @throws NotSetException
     *             when was not able to set some parameter.
     */
    void parse(Configuration buffer) throws NotSetException;

    /**
     * This method is used to get device configuration parsed into the structure
     * that gives the information about the available parameter ad its value.
     * 
     * @return the current device configuration.
     */
    Configuration getConfiguration();

    /**
     * This method is used in order to get the current configuration template,
     * based on the standard one and the plugin valued ones.
     * 
     * @return The current configuration Template
     */
    Configuration getTemplate();

    /**
     * This method gets fitted information about a specific node.
     * 
     * @param name
     *            is the node name to get info from.
     * @return node information.
     */
    Configuration getNode(String name);

    /**
     * @return the list of the saved node names available.
     */
    String[] getNodeNames();

    /**
     * This method gets the list of ids available on the generated template.
     * 
     * @return the list of available identifiers.
     */
    String[] getIds();

    /**
     * This method is used to get the actual value of an Editor.
     * 
     * @param id
     *            The identifier of the editor.
     * @return the Value of the parameter.
     */
    Value get(String id);

    /**
     * This method saves the set parameter value.
     * 
     * @param value
     *            is the new value to save.
     * @throws NotSetException
     *             if was not able to write the value.
     */
    void set(Value value) throws NotSetException;

    /**
     * This method is used to generate template settings based on the current
     * values of the plugin and configure buffers.
     * 
     * @param obj
     *            is the object to use to configure the template settings.
     */
    void configure(Object obj);

    /**
     * This method is used to generate template settings based on the current
     * value of the parameter.
     * 
     * @param obj
     *            is the object to use to configure the template settings.
     * @param nodeSpaceName
     *            is the name of the node.
     */
    void configure(Object obj, String nodeSpaceName);

    /**
     * This method is used to generate the configuration template settings based
     * on the current values of the plugin and configure buffer.
     * 
     * @param objs
     *            are the objects to use for configure the template settings.
     * @param nodeSpaceNames
     *            are the name of the configure nodes to use.
     */
    void configure(Collection<Object> objs, String nodeSpaceNames);

    /**
     * This method is used to reset configuration template object.
     */
    void clearConfiguration();

    /**
     * This method is used to add the given configuration as a new plugin
     * template settings
     * 
     * @param plugin
     *            is the plugin buffer.
     * @param deviceName
     *            is the plugin unique device name.
     */
    void addPlugin(final Configuration plugin, final String deviceName);

    /**
     * This remove the plugin configuration buffer relative to the given id.
     * 
     * @param deviceName
     *            is the buffer identifier to remove.
     */
    void removePlugin(final String deviceName);

    /**
     * This method removes all of the current plugin configurations and set the
     * new ones.
     * 
     * @param plugins
     *            are new plugin configuration buffers.
     * @param deviceNames
     *            are plugin configuration devices.
     */
    void setPlugins(final Configuration[] plugins, final String[] deviceNames)
            throws InvalidParameterException;

    /**
     * This method is used to get the list of plugins that is using actually.
     * 
     * @param plugins
     *            receives the plugin configuration buffers.
     * @param devices
     *            receives the plugin device names.
     * @throws InvalidParameterException
     *             if one of the holders is missing.
     */
    void getPlugins(Holder<Configuration[]> plugins, Holder<String[]> devices)
            throws InvalidParameterException;
}

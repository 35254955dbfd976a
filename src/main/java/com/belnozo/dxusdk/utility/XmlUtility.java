package com.belnozo.dxusdk.utility;

import com.belnozo.dxu.versions.v1.Parser;
import com.belnozo.dxu.xmlengine.IParser;
import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.belnozo.dxu.xmlengine.XMLParser;
import com.belnozo.dxu.xmlengine.commons.Commons;
import com.belnozo.dxu.xmlengine.commons.EnumRange;
import com.belnozo.dxu.xmlengine.commons.Shared;
import com.belnozo.dxu.xmlengine.params.ArrayParam;
import com.belnozo.dxu.xmlengine.params.Base64Param;
import com.belnozo.dxu.xmlengine.params.BooleanParam;
import com.belnozo.dxu.xmlengine.params.EnumParam;
import com.belnozo.dxu.xmlengine.params.Field;
import com.belnozo.dxu.xmlengine.params.IntegerParam;
import com.belnozo.dxu.xmlengine.params.PasswordParam;
import com.belnozo.dxu.xmlengine.params.SHA512PasswordParam;
import com.belnozo.dxu.xmlengine.params.StringParam;
import com.belnozo.dxu.xmlengine.params.Unique;
import com.belnozo.dxu.xmlengine.values.ItemValue;
import com.belnozo.dxu.xmlengine.views.CheckView;
import com.belnozo.dxu.xmlengine.views.ComboView;
import com.belnozo.dxu.xmlengine.views.EditView;
import com.belnozo.dxu.xmlengine.views.FileView;
import com.belnozo.dxu.xmlengine.views.PasswordView;
import com.belnozo.dxu.xmlengine.views.SHA512PasswordView;
import com.belnozo.dxu.xmlengine.views.SliderView;
import com.belnozo.dxu.xmlengine.views.SpinView;
import com.belnozo.dxu.xmlengine.views.StructView;
import com.belnozo.dxu.xmlengine.views.TableView;

import java.util.Collection;

/**
 * Helper class to easily set up rosettas
 */
public class XmlUtility {
    static
    {
        initializeParsers();
    }

    /**
     * Adds a password node to the rosetta
     * @param label Label to show in the main activity
     * @param parameterName Name of the parameter to be changed
     * @param defaultValue Initial value
     * @param location Parent node
     */
    public static void addPasswordNode(String label, String parameterName, String defaultValue, String location) {
        PasswordParam param = new PasswordParam(parameterName, label, defaultValue);
        XMLParser.configure(param);
        PasswordView view = new PasswordView(label);

        XMLParser.configure(view, location);
    }

    public static void addStringNode(String label, String parameterName, String defaultValue, String location, Integer maxLength) {
        StringParam param;
        if (maxLength == null) {
            param = new StringParam(parameterName, label, defaultValue, Integer.MAX_VALUE);
        }
        else {
            param = new StringParam(parameterName, label, defaultValue, maxLength);
        }
        XMLParser.configure(param);
        EditView view = new EditView(label);

        XMLParser.configure(view, location);
    }

    public static void addStringNode(String label, String parameterName, String defaultValue, String location) {
        addStringNode(label, parameterName, defaultValue, location, null);
    }

    /**
     * Adds a check node to the rosetta
     * @param label Label to show in the main activity
     * @param parameterName Name of the parameter to be changed
     * @param defaultValue Initial value
     * @param location Parent node
     */
    public static void addBooleanNode(String label, String parameterName, boolean defaultValue, String location) {
        BooleanParam param = new BooleanParam(parameterName, label, defaultValue);
        XMLParser.configure(param);
        CheckView view = new CheckView(label);

        XMLParser.configure(view, location);
    }

    /**
     * Adds a check node to the rosetta
     * @param label Label to show in the main activity
     * @param parameterName Name of the parameter to be changed
     * @param defaultValue Initial value
     * @param location Parent node
     * @param comment Comment
     */
    public static void addBooleanNode(String label, String parameterName, boolean defaultValue, String location, String comment) {
        BooleanParam param = new BooleanParam(parameterName, label, defaultValue, comment);
        XMLParser.configure(param);
        CheckView view = new CheckView(label);

        XMLParser.configure(view, location);
    }

    /**
     * Adds a check node to the rosetta without configuring a view
     * @param label Label to show in the main activity
     * @param parameterName Name of the parameter to be changed
     * @param defaultValue Initial value
     * @param location Parent node
     */
    public static void addBooleanNodeWithoutView(String label, String parameterName, boolean defaultValue, String location) {
        BooleanParam param = new BooleanParam(parameterName, label, defaultValue);
        XMLParser.configure(param);
    }

    /**
     * Adds a base64 node to the rosetta
     * @param label Label to show in the main activity
     * @param parameterName Name of the parameter to be changed
     * @param defaultValue Initial value
     * @param location Parent node
     * @param filename File name; if null an edit view is used instead of a file view
     */
    public static void addBase64Node(String label, String parameterName, String defaultValue, String location, String filename) {
        if ( filename != null ) {
            Base64Param param = new Base64Param(parameterName, label, defaultValue, filename);
            XMLParser.configure(param);
            FileView view = new FileView(label);
            XMLParser.configure(view, location);
        }
        else {
            Base64Param param = new Base64Param(parameterName, label, defaultValue, "");
            XMLParser.configure(param);
            EditView view = new EditView(label);
            XMLParser.configure(view, location);
        }
    }

    /**
     * Adds a integer node to the rosetta
     * @param label Label to show in the main activity
     * @param parameterName Name of the parameter to be changed
     * @param defaultValue Initial value
     * @param location Parent node
     * @param isSlider true if you want a slider; false if you want a spin box
     */
    public static void addIntegerNode(String label, String parameterName, int defaultValue, int minValue, int maxValue, String location, boolean isSlider) {
        IntegerParam param = new IntegerParam(parameterName, label, defaultValue, minValue, maxValue);
        XMLParser.configure(param);

        if(isSlider){
            SliderView view = new SliderView(label);
            XMLParser.configure(view, location);
        }
        else{
            SpinView view = new SpinView(label, 1);
            XMLParser.configure(view, location);
        }
    }

    /**
     * Adds a integer slider node to the rosetta
     * @param label Label to show in the main activity
     * @param parameterName Name of the parameter to be changed
     * @param defaultValue Initial value
     * @param location Parent node
     */
    public static void addIntegerNode(String label, String parameterName, int defaultValue, int minValue, int maxValue, String location, String step) {
        IntegerParam param = new IntegerParam(parameterName, label, defaultValue, minValue, maxValue);
        XMLParser.configure(param);

        SliderView view = new SliderView(label, step);
        XMLParser.configure(view, location);
    }

    /**
     * Adds a integer node to the rosetta
     * @param label Label to show in the main activity
     * @param parameterName Name of the parameter to be changed
     * @param defaultValue Initial value
     * @param location Parent node
     */
    public static void addIntegerNode(String label, String parameterName, int defaultValue, int minValue, int maxValue, String location) {
        addIntegerNode(label, parameterName, defaultValue, minValue, maxValue, location, false);
    }

    /**
     * Adds a integer node to the rosetta
     * @param label Label to show in the main activity
     * @param parameterName Name of the parameter to be changed
     * @param defaultValue Initial value
     * @param location Parent node
     */
    public static void addIntegerNode(String label, String parameterName, int defaultValue, String location) {
        addIntegerNode(label, parameterName, defaultValue, location, false);
    }

    /**
     * Adds a integer node to the rosetta
     * @param label Label to show in the main activity
     * @param parameterName Name of the parameter to be changed
     * @param defaultValue Initial value
     * @param location Parent node
     * @param isSlider true if you want a slider; false if you want a spin box
     */
    public static void addIntegerNode(String label, String parameterName, int defaultValue, String location, boolean isSlider) {
        IntegerParam param = new IntegerParam(parameterName, label, defaultValue);
        XMLParser.configure(param);

        if(isSlider){
            SliderView view = new SliderView(label);
            XMLParser.configure(view, location);
        }
        else{
            SpinView view = new SpinView(label, 1);
            XMLParser.configure(view, location);
        }
    }

    /**
     * Create shared enumerative values
     * @param label Label to show in the main activity
     * @param parameterName Name of the parameter to be changed
     * @param name name of Shared enumerative values
     * @param defaultValue Initial value
     * @param comboItems Item values of the combo box
     * @param location Parent node
     */
    public static void addCommonsAndEnumNode(String label, String parameterName, String name, int defaultValue, String[] comboItems, String location) {

        Commons commons = new Commons();
        Shared shared = new Shared(name);

        for (int i = 0; i < comboItems.length; i++) {
            com.belnozo.dxu.xmlengine.commons.Enum item = new com.belnozo.dxu.xmlengine.commons.Enum(comboItems[i], i);
            shared.addEnum(item);
        }
        commons.addShared(shared);
        XMLParser.configure(commons);
        addEnumNode(label, parameterName, name, defaultValue, location);
    }

    /**
     * Adds a enumerative node to the rosetta
     * @param label Label to show in the main activity
     * @param parameterName Name of the parameter to be changed
     * @param name name of Shared enumerative values
     * @param defaultValue Initial value
     * @param location Parent node
     */
    public static void addEnumNode(String label, String parameterName, String name, int defaultValue, String location) {

        EnumParam param = new EnumParam(parameterName, label, defaultValue, name);
        XMLParser.configure(param);
        ComboView view = new ComboView(label);
        XMLParser.configure(view, location);
    }

    /**
     * Adds a Shared with an enumerative range to an existing commons
     * @param commons commons tag from rosette
     * @param name name of Shared enumerative values
     * @param type enumerative values type
     * @param nameAndValueArray Item values of the combo box
     */
    public static Shared addSharedEnum(Commons commons, String name, int type, String[][] nameAndValueArray) {

        Shared shared = new Shared(name);
        EnumRange enumRange = new EnumRange(type);
        for (int i = 0; i < nameAndValueArray.length; i++) {
            com.belnozo.dxu.xmlengine.commons.Enum item = new com.belnozo.dxu.xmlengine.commons.Enum(nameAndValueArray[i][0], nameAndValueArray[i][1]);
            enumRange.addEnum(item);
        }
        shared.setEnumRange(enumRange);
        commons.addShared(shared);

        return shared;
    }

    /**
     * Adds a Shared with an enumerative range to an existing commons
     * @param commons commons tag from rosette
     * @param name name of Shared enumerative values
     * @param type enumerative values type
     * @param nameArray Item values of the combo box
     */
    public static Shared addSharedEnum(Commons commons, String name, int type, String[] nameArray) {

        Shared shared = new Shared(name);
        EnumRange enumRange = new EnumRange(type);
        for (String item : nameArray) {
            enumRange.addEnum(new com.belnozo.dxu.xmlengine.commons.Enum(item));
        }
        shared.setEnumRange(enumRange);
        commons.addShared(shared);

        return shared;
    }

    /**
     * Adds a Shared enumerative value to an existing commons
     * @param commons commons tag from rosette
     * @param name name of Shared enumerative values
     * @param description description of Shared enumerative values
     * @param licenses enumerative items names
     * @param values enumerative items values
     */
    public static Shared addSharedEnum(Commons commons, String name, String description, String[] licenses, int[] values) {

        Shared shared = new Shared(name, description);

        if (licenses.length != values.length) {
            throw new InvalidParameterException();
        }
        for (int iLic = 0; iLic < values.length; iLic++) {
            com.belnozo.dxu.xmlengine.commons.Enum item = new com.belnozo.dxu.xmlengine.commons.Enum(licenses[iLic], values[iLic]);
            shared.addEnum(item);
        }
        commons.addShared(shared);

        return shared;
    }

    /**
     * Adds a Shared enumerative value to an existing commons
     * @param commons commons tag from rosette
     * @param name name of Shared enumerative values
     * @param licenses enumerative items names
     * @param values enumerative items values
     */
    public static Shared addSharedEnum(Commons commons, String name, String[] licenses, int[] values) {

        Shared shared = new Shared(name);

        if (licenses.length != values.length) {
            throw new InvalidParameterException();
        }
        for (int iLic = 0; iLic < values.length; iLic++) {
            com.belnozo.dxu.xmlengine.commons.Enum item = new com.belnozo.dxu.xmlengine.commons.Enum(licenses[iLic], values[iLic]);
            shared.addEnum(item);
        }
        commons.addShared(shared);

        return shared;
    }

    /**
     * Adds a table view supporting only ItemValue
     * @param label title of the node
     * @param parameterName name of the parameter in the parameter tree
     * @param defaultValue default value for the node
     * @param items an array of ItemValue objects which define what the default values are for this table
     * @param location location where the node will reside in the attributes tree
     * @return TableView the constructed object
     */
    public static TableView addTableNode(String label, String parameterName, String defaultValue, Collection<ItemValue> items, String location){
        return addTableNode(label, parameterName, defaultValue, items, location, null, null);
    }

    /**
     * Adds a SHA-512 password node
     * @param label label title of the node
     * @param parameterName name of the parameter in the parameter tree
     * @param defaultValue default value for the node
     * @param location location where the node will reside in the attributes tree
     */
    public static void addSHA512PasswordNode(String label, String parameterName, String defaultValue, String location){
        SHA512PasswordParam param = new SHA512PasswordParam(parameterName, label, defaultValue);
        XMLParser.configure(param);
        SHA512PasswordView view = new SHA512PasswordView(label);

        XMLParser.configure(view, location);
    }

    /**
     * Adds a table view supporting only ItemValue
     * @param label title of the node
     * @param parameterName name of the parameter in the parameter tree
     * @param defaultValue default value for the node
     * @param items an array of ItemValue objects which define what the default values are for this table
     * @param location location where the node will reside in the attributes tree
     * @param uniqueFields List of fields which must have unique values in the list.
     * @param enumEqual enum-equal value of the parameter; ignored if null or empty
     * @return TableView the constructed object
     */
    public static TableView addTableNode(String label, String parameterName, String defaultValue, Collection<ItemValue> items, String location, String [] uniqueFields, String enumEqual){
        ArrayParam param = new ArrayParam(parameterName, label, defaultValue);
        if(uniqueFields != null && uniqueFields.length > 0){
            Unique uniqueNode = new Unique();
            for(String uniqueField : uniqueFields) {
                uniqueNode.addFieldParam(new Field(uniqueField));
            }
            param.setUniqueParamList(uniqueNode);
        }

        if(enumEqual != null && !enumEqual.equals(""))
            param.setEnumEqual(enumEqual);

        XMLParser.configure(param);

        TableView view = new TableView(label);

        XMLParser.configure(view, location);
        return view;
    }

    /**
     * Adds a struct view supporting only ItemValue
     * @param label title of the node
     * @param parameterName name of the parameter in the parameter tree
     * @param defaultValue default value for the node
     * @param items an array of ItemValue objects which define what the default values are for this table
     * @param location location where the node will reside in the attributes tree
     * @param uniqueFields List of fields which must have unique values in the list.
     * @return StructView the constructed object
     */
    public static StructView addStructNode(String label, String parameterName, String defaultValue, Collection<ItemValue> items, String location, String [] uniqueFields){
        ArrayParam param = new ArrayParam(parameterName, label, defaultValue);

        XMLParser.configure(param);


        if(uniqueFields != null && uniqueFields.length > 0){
            Unique uniqueNode = new Unique();
            for(String uniqueField : uniqueFields) {
                uniqueNode.addFieldParam(new Field(uniqueField));
            }
            param.setUniqueParamList(uniqueNode);
        }

        StructView view = new StructView(label);

        XMLParser.configure(view, location);
        return view;
    }

    public static void initializeParsers(){
        final String[] versions = {"1.0"};
        IParser[] parsers = new IParser[]{
                new Parser()
        };

        for(int i = 0; i < versions.length; i++){
            if(XMLParser.getParser(versions[i]) == null){
                XMLParser.setParser(versions[i], parsers[i]);
            }
        }

    }
}

/*
 * Holds one XStream-mapped configuration document: version and locale attributes, a single Commons
 * block, and lists of device strings, params, rules, views, values and messages. Most add methods
 * append to these lists and ignore null arguments, and getters return the live lists rather than
 * copies. Commons and the message list are created on first use when absent. clone() builds a new
 * instance in which each view is rebuilt, while the other lists hold the same element objects as
 * the source.
 */
package com.belnozo.dxu.xmlengine;

import com.belnozo.dxu.xmlengine.commons.Commons;
import com.belnozo.dxu.xmlengine.msgs.Message;
import com.belnozo.dxu.xmlengine.params.Param;
import com.belnozo.dxu.xmlengine.rules.Rule;
import com.belnozo.dxu.xmlengine.values.Value;
import com.belnozo.dxu.xmlengine.views.View;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.ArrayList;
import java.util.Collection;

@XStreamAlias("configuration")
public final class Configuration implements Cloneable {
    public static final String DEFAULT_VIEW_ID = "DXU_DEFAULT_VIEW";
    public static final String NAVITEM_SUF = "_NAVITEM";
    /**
     * Defaults to "1.0" for instances built with the constructor.
     */
    @XStreamAlias("version")
    @XStreamAsAttribute
    public String version = "1.0";
    @XStreamAlias("locale")
    @XStreamAsAttribute
    public String locale;
    /**
     * Contains the list of strings used for display information in the
     * layout
     */
    @XStreamAlias("deviceInfo")
    protected ArrayList<StringInfo> deviceInfo = new ArrayList<StringInfo>();
    /**
     * Contains the list of configuration params used for setting elements
     * and commands
     */
    @XStreamAlias("params")
    protected ArrayList<Param> params = new ArrayList<Param>();
    @XStreamAlias("commons")
    protected Commons commons;
    @XStreamAlias("rules")
    protected ArrayList<Rule> rules = new ArrayList<Rule>();
    @XStreamAlias("views")
    protected ArrayList<View> views = new ArrayList<View>();
    @XStreamAlias("values")
    protected ArrayList<Value> values = new ArrayList<Value>();

    @XStreamAlias("messages")
    protected ArrayList<Message> messages = new ArrayList<Message>();


    public void addInfo(StringInfo info) {
        if (info != null)
            deviceInfo.add(info);
    }

    /**
     * Returns the same list as getDeviceInfo(), so a change made through either is seen by both
     * and by this object.
     */
    public ArrayList<StringInfo> getStringInfo() {
        return deviceInfo;
    }

    public ArrayList<StringInfo> getDeviceInfo() {
        return deviceInfo;
    }

    public void addStringInfoList(Collection<StringInfo> strInfoList) {
        if (strInfoList != null)
            deviceInfo.addAll(strInfoList);
    }

    public ArrayList<Param> getParams() {
        return params;
    }

    public void addParams(Collection<Param> params) {
        if (params != null)
            this.params.addAll(params);
    }

    public void addParam(Param param) {
        if (param != null)
            params.add(param);
    }

    public Commons getCommons() {
        // Created on first access, so callers always get a non-null Commons, and later calls
        // return that same object.
        if (commons == null)
            commons = new Commons();
        return commons;
    }

    /**
     * Merges rather than replaces: the argument's shared and struct entries are appended to this
     * object's Commons, which is created first if absent.
     */
    public void addCommons(Commons commons) {
        if (this.commons == null)
            this.commons = new Commons();
        if (commons != null) {
            this.commons.addShareds(commons.getShared());
            this.commons.addStructs(commons.getStruct());
        }
    }

    public ArrayList<Rule> getRule() {
        return rules;
    }

    public void addRules(Collection<Rule> rules) {
        if (rules != null)
            this.rules.addAll(rules);
    }

    public void addRule(Rule rule) {
        if (rule != null)
            this.rules.add(rule);
    }

    public ArrayList<View> getViews() {
        return views;
    }

    public void addViews(Collection<View> views) {
        if (views != null)
            this.views.addAll(views);
    }

    /**
     * If there are no views, a default one with id DEFAULT_VIEW_ID is created; every child view is
     * then combined into the first view, which is an existing view when the list was not empty.
     * With no views and two children, the result is one DXU_DEFAULT_VIEW view combining both.
     */
    public void addDefaultView(Collection<View> childViews) {
        if (views.size() == 0) {
            views.add(new View(DEFAULT_VIEW_ID, "DefaultView"));
        }
        View defaultView = views.get(0);
        if (defaultView != null)
            for (View childView : childViews) {
                defaultView.combine(childView);
            }
    }

    public void addView(View view) {
        if (view != null)
            views.add(view);
    }

    public ArrayList<Value> getValues() {
        return values;
    }

    public void addValues(Collection<Value> values) {
        if (values != null)
            this.values.addAll(values);
    }

    public void addValue(Value value) {
        if (value != null)
            this.values.add(value);
    }

    /**
     * Clears in place, so a list obtained earlier from getValues() becomes empty too.
     */
    public void clearValues() {
        if (values != null)
            this.values.clear();
    }

    public void addMessage(Message message) {
        // The null check lets this work even when the field holds no list; addMessages and
        // getMessages use the same guard.
        if (messages == null) {
            messages = new ArrayList<Message>();
        }
        if (message != null) {
            messages.add(message);
        }
    }

    public void addMessages(Collection<Message> messages) {
        if (this.messages == null) {
            this.messages = new ArrayList<Message>();
        }
        if (messages != null) {
            this.messages.addAll(messages);
        }

    }

    public ArrayList<Message> getMessages() {
        if (messages == null) {
            messages = new ArrayList<Message>();
        }
        return messages;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // The new instance's lists are fresh, but addAll puts the same element objects into them,
        // so device strings, params, rules, values and messages are shared with the source.
        Configuration ret = new Configuration();
        if (version != null) {
            ret.version = new String(version);
        }
        if (locale != null) {
            ret.locale = new String(locale);

        }
        ret.addStringInfoList(deviceInfo);
        ret.addParams(params);
        // When the source has no commons, the clone's stays null until getCommons() or
        // addCommons() creates it.
        if (commons != null) {
            ret.addCommons(commons);
        }
        ret.addRules(rules);
        for (View view : views) {
            // Each view is copied, so views merged into the clone (plugins) leave this one unchanged.
            View copy = new View(view.getId(), view.getLabel());
            copy.addContainers(view.getContainers());
            copy.getNav().addNavItems(view.getNav().getNavItems());
            ret.addView(copy);
        }
        ret.addValues(values);
        ret.addMessages(messages);

        return ret;
    }
}

/*
 * Builds the settings template of the DXU service and writes incoming configuration values back to
 * local storage. configureTemplate registers several things through the static XMLParser and
 * XmlUtility calls: a shared password-type enum, a page tree (a root page with general and
 * security pages, each holding frames), and the setting nodes, params and rules inside them.
 * applyDXUSettings later walks a Configuration and keeps each value whose ref starts with the DXU
 * fragment. It passes each one to applySystemSettings, which maps a known ref to one LocalStorage
 * setter. Refs are matched as plain strings, so a name used in the template and in the dispatch
 * must match exactly.
 */
package com.belnozo.dxu.settings;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Build;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.R;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.values.DXUValues;
import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.XMLParser;
import com.belnozo.dxu.xmlengine.commons.Commons;
import com.belnozo.dxu.xmlengine.msgs.ErrorMessage;
import com.belnozo.dxu.xmlengine.msgs.Message;
import com.belnozo.dxu.xmlengine.params.BooleanParam;
import com.belnozo.dxu.xmlengine.params.EnumParam;
import com.belnozo.dxu.xmlengine.rules.DisableAll;
import com.belnozo.dxu.xmlengine.rules.Is;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.IntegerValue;
import com.belnozo.dxu.xmlengine.values.StringValue;
import com.belnozo.dxu.xmlengine.values.Value;
import com.belnozo.dxu.xmlengine.views.CheckView;
import com.belnozo.dxu.xmlengine.views.Frame;
import com.belnozo.dxu.xmlengine.views.Page;
import com.belnozo.dxusdk.utility.XmlUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Class DXUSettings defines the template for the DXU services.
 */
public class DXUSettings
{
    /**
     * Configure values of XML (.xml) files for DXU settings, using XML Parser.
     *
     * @param context context
     * @param locale  locale
     */
    public static void configureTemplate(Context context, Locale locale)
    {
        // Called before the try, so an exception from it propagates to the caller instead of being
        // logged like the template steps below.
        DXUValues.listenValues();

        try
        {

            // The shared enum is added to this Commons, and Commons is registered before any
            // param, because the EnumParam at the end refers to the enum only by its name
            // DXU_LOCK_PASSWORD_TYPE_ENUM.
            Commons commons = new Commons();
            // Two contexts are in use: the context argument supplies the page, frame and node
            // labels, and this application context supplies the enum and param labels, the enum
            // titles and the log and home-page defaults.
            Context ctx = DXUApp.getContext();
            // Parallel to titles: the value at each index pairs with the title at the same index,
            // so both arrays must keep the same length (nine) and order; for example, index 1
            // pairs 32768 with "Biometric".
            int[] values = new int[]
                    {
                            0, 32768, 65536, 131072, 196608, 262144, 327680, 393216, 524288
                    };

            // Some titles are literal text or are built around resource strings, for example
            // "Complex " followed by the PIN label, so only the resource parts follow the locale.
            String[] titles = new String[]
                    {
                            ctx.getString(R.string.pw_none),
                            "Biometric",
                            ctx.getString(R.string.pw_swipe),
                            ctx.getString(R.string.pw_pin),
                            "Complex " + ctx.getString(R.string.pw_pin),
                            ctx.getString(R.string.pw_password),
                            ctx.getString(R.string.pw_password) + "+",
                            "Complex",
                            "Managed",
                    };
            XmlUtility.addSharedEnum(commons,
                    "DXU_LOCK_PASSWORD_TYPE_ENUM",
                    ctx.getString(R.string.lock_password_type),
                    titles,
                    values);
            XMLParser.configure(commons);

            // Pages and frames form the tree the nodes hang in. Each container is registered after
            // its parent and is given the parent's id: DXU at the root, the general and security
            // pages under it, and the general, security and administrator frames under their
            // pages.
            Page DXU = new Page("DXU", context.getString(R.string.DXU));
            XMLParser.configure(DXU);

            Page General_Settings = new Page("GENERAL_SETTINGS",
                    context.getString(R.string.GENERAL_SETTINGS));
            XMLParser.configure(General_Settings, DXU.getId());

            Frame General_Settings_Frame = new Frame("GENERAL_SETTINGS_FRAME",
                    context.getString(R.string.GENERAL_SETTINGS_FRAME));
            XMLParser.configure(General_Settings_Frame, General_Settings.getId());

            Page Security_Settings = new Page("SECURITY_SETTINGS",
                    context.getString(R.string.SECURITY_SETTINGS));
            XMLParser.configure(Security_Settings, DXU.getId());

            Frame NewFrame = new Frame("SECURITY_SETTINGS_FRAME",
                    context.getString(R.string.SECURITY_SETTINGS_FRAME));
            XMLParser.configure(NewFrame, Security_Settings.getId());

            // The administrator frame gets no nodes from XmlUtility; its only content here is the
            // lock-screen check view added at the end.
            Frame adminFrame = new Frame("ADMINISTRATOR_FRAME",
                    ctx.getString(R.string.admin));
            XMLParser.configure(adminFrame, Security_Settings.getId());



            // GENERAL
            XmlUtility.addBooleanNode("DXU_ENABLE_SERVICE",
                    context.getString(R.string.DXU_ENABLE_SERVICE),
                    true,
                    General_Settings_Frame.getId());

            XmlUtility.addBooleanNode("DXU_ENABLE_DISCOVERY_MANAGER",
                    context.getString(R.string.DXU_ENABLE_DISCOVERY_MANAGER),
                    true,
                    General_Settings_Frame.getId());

            XmlUtility.addBooleanNode("DXU_ENABLE_LOG",
                    context.getString(R.string.DXU_ENABLE_LOG),
                    false,
                    General_Settings_Frame.getId());

            // The default path is read from LocalStorage at the moment the template is built, so
            // the shown default follows whatever location LocalStorage reports when
            // configureTemplate runs.
            XmlUtility.addStringNode("DXU_LOG_FILE_LOCATION",
                    context.getString(R.string.DXU_LOG_FILE_LOCATION),
                    LocalStorage.getDefaultLogFileLocation(DXUApp.getContext()),
                    General_Settings_Frame.getId());

            XmlUtility.addBooleanNode("DXU_ALLOW_BINARY_DATA",
                    context.getString(R.string.BinaryData),
                    true,
                    General_Settings_Frame.getId());

            XmlUtility.addBooleanNode("DXU_CUSTOM_HOME_PAGE",
                    context.getString(R.string.CustomHomePageTitle),
                    false,
                    General_Settings_Frame.getId());

            XmlUtility.addStringNode("DXU_CUSTOM_HOME_PAGE_PATH",
                    context.getString(R.string.selectFilePathLabel),
                    LocalStorage.getDefaultHomePageLocation(DXUApp.getContext()),
                    General_Settings_Frame.getId());

            XmlUtility.addBooleanNode("DXU_ENABLE_VNC",
                    context.getString(R.string.enableVNCTitle),
                    true,
                    General_Settings_Frame.getId());

            XmlUtility.addPasswordNode("DXU_VNC_PASSWORD",
                    context.getString(R.string.DXU_VNC_AUTHENTICATION_PASSWORD),
                    "",
                    General_Settings_Frame.getId());

            // The label is a fixed literal rather than a string resource, unlike the neighbouring
            // nodes, so it does not change with the app's language resources.
            XmlUtility.addBooleanNode("DXU_CONFIGURE_REBOOT",
                    "Reboot after applying configuration",
                    false,
                    General_Settings_Frame.getId());

            // Registered after all general nodes; the rule is keyed on DXU_ENABLE_SERVICE matching
            // the text "false", which is what String.valueOf(false) yields.
            XMLParser.configure(new DisableAll(
                    new Is("DXU_ENABLE_SERVICE", String.valueOf(false))));

            // SECURITY
            XmlUtility.addBooleanNode("DXU_IS_AUTHENTICATION_REQUIRED",
                    context.getString(R.string.DXU_IS_AUTHENTICATION_REQUIRED),
                    false,
                    NewFrame.getId());

            XmlUtility.addStringNode("DXU_AUTHENTICATION_USERNAME",
                    context.getString(R.string.DXU_AUTHENTICATION_USERNAME),
                    "admin",
                    NewFrame.getId());

            XmlUtility.addPasswordNode("DXU_AUTHENTICATION_PASSWORD",
                    context.getString(R.string.DXU_AUTHENTICATION_PASSWORD),
                    "0000",
                    NewFrame.getId());

            XmlUtility.addBooleanNode("DXU_IS_DEPLOY_ENABLED",
                    context.getString(R.string.DXU_IS_DEPLOY_ENABLED),
                    true,
                    NewFrame.getId());

            XmlUtility.addBooleanNode("DXU_IS_INSTALL_ENABLED",
                    context.getString(R.string.DXU_IS_INSTALL_ENABLED),
                    true,
                    NewFrame.getId());

            // Unlike the nodes above, these three params are registered without a parent id; of
            // them, only DXU_ENABLE_LOCKSCREEN later gets a view, placed in the administrator
            // frame.
            XMLParser.configure(
                    new BooleanParam(ctx.getString(R.string.enable_admin),
                            "DXU_ENABLE_ADMIN",
                            false));

            // The default is the platform constant DevicePolicyManager.PASSWORD_QUALITY_SOMETHING,
            // and the last argument names the shared enum registered through Commons at the top.
            XMLParser.configure(
                    new EnumParam(ctx.getString(R.string.lock_password_type),
                            "DXU_LOCK_PASSWORD_TYPE",
                            DevicePolicyManager.PASSWORD_QUALITY_SOMETHING,
                            "DXU_LOCK_PASSWORD_TYPE_ENUM"));

            XMLParser.configure(
                    new BooleanParam(ctx.getString(R.string.enable_lockscreen),
                            "DXU_ENABLE_LOCKSCREEN",
                            true));

            // The check view is added only on API 23 and above; on older versions the param is
            // still registered, but this code gives it no view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                XMLParser.configure(new CheckView("DXU_ENABLE_LOCKSCREEN"), adminFrame.getId());
            }
        }
        catch (Exception ex)
        {
            // A failure stops the template part-way; items configured before it stay registered,
            // as nothing here removes them.
            Logger.logError(ex);
        }
        catch (Throwable th)
        {
            // Errors, meaning throwables that are not Exceptions, reach this branch and are both
            // printed to standard error and logged.
            th.printStackTrace();
            Logger.logError(th);
        }
    }

    /**
     * Apply values from configuration and return messages to save or error.
     *
     * @param configuration configuration
     * @return messages
     */
    public static List<Message> applyDXUSettings(Configuration configuration)
    {
        ArrayList<Message> list = new ArrayList<>();

        for (Value value : configuration.getValues())
        {
            // Only the first underscore-separated fragment is checked. "DXU_ENABLE_LOG" gives
            // "DXU" and is applied, "DXUX_A" gives "DXUX" and is skipped, and a bare "DXU" also
            // passes and is then reported as an unknown id.
            String[] fragments = value.getRef().split("_");
            if (fragments[0].equals("DXU"))
            {
                Message msg = applySystemSettings(value);
                // Successful applies and caught failures both return null, so the list holds only
                // unknown-id error messages; an empty list means no DXU value had an unknown ref.
                if (msg != null)
                {
                    list.add(msg);
                }
            }
        }

        return list;
    }

    /**
     * Apply system settings.
     *
     * @param value value
     * @return message
     */
    private static Message applySystemSettings(Value value)
    {
        // Dispatches on the full ref, and each branch casts the value to the type its setter
        // needs. A mismatched type throws ClassCastException, which is logged and ends in the same
        // null return as a success.
        try
        {
            Context ctx = DXUApp.getContext();
            String id = value.getRef();
            if (id.equals("DXU_ENABLE_SERVICE"))
            {
                LocalStorage.setServiceEnabled(ctx, ((BooleanValue) value).isValue());
            }
            else if (id.equals("DXU_ENABLE_DISCOVERY_MANAGER"))
            {
                LocalStorage.setDiscoveryManagerEnabled(ctx, ((BooleanValue) value).isValue());
            }
            else if (id.equals("DXU_DEVICE_PRIMARY_UDP_PORT"))
            {
                LocalStorage.setPrimaryDeviceUdpPort(ctx, ((IntegerValue) value).getValue());
            }
            else if (id.equals("DXU_DESKTOP_PRIMARY_UDP_PORT"))
            {
                LocalStorage.setPrimaryDesktopUdpPort(ctx, ((IntegerValue) value).getValue());
            }
            else if (id.equals("DXU_DEVICE_PRIMARY_HTTP_PORT"))
            {
                LocalStorage.setPrimaryHttpPort(ctx, ((IntegerValue) value).getValue());
            }
            else if (id.equals("DXU_IS_AUTHENTICATION_REQUIRED"))
            {
                LocalStorage.setAuthenticationRequired(ctx, ((BooleanValue) value).isValue());
            }
            else if (id.equals("DXU_AUTHENTICATION_USERNAME"))
            {
                LocalStorage.setAuthenticationUsername(ctx, ((StringValue) value).getValue());
            }
            else if (id.equals("DXU_AUTHENTICATION_PASSWORD"))
            {
                LocalStorage.setAuthenticationPassword(ctx, ((StringValue) value).getValue());
            }
            else if (id.equals("DXU_IS_DEPLOY_ENABLED"))
            {
                LocalStorage.setDeployEnabled(ctx, ((BooleanValue) value).isValue());
            }
            else if (id.equals("DXU_IS_INSTALL_ENABLED"))
            {
                LocalStorage.setInstallEnabled(ctx, ((BooleanValue) value).isValue());
            }
            else if (id.equals("DXU_ENABLE_LOG"))
            {
                LocalStorage.setLogEnabled(ctx, ((BooleanValue) value).isValue());
            }
            else if (id.equals("DXU_LOG_FILE_LOCATION"))
            {
                LocalStorage.setLogFileLocation(ctx, ((StringValue) value).getValue());
            }
            else if (id.equals("DXU_ALLOW_BINARY_DATA"))
            {
                LocalStorage.allowBinaryData(ctx, ((BooleanValue) value).isValue());
            }
            else
            {
                // Any DXU ref without a branch lands here, including refs the template registers
                // such as DXU_ENABLE_VNC or DXU_CONFIGURE_REBOOT, so a new setting needs a branch
                // above to be applied without an error message.
                return new ErrorMessage("Unknown id " + id);
            }
        }
        catch (Exception ex)
        {
            Logger.logError(ex);
        }

        return null;
    }
}

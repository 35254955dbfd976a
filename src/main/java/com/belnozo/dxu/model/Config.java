/*
 * A static, non-instantiable helper that builds, merges and applies the XML configuration shared
 * by the app's own settings and by registered plugin apps. configureTemplate rebuilds the internal
 * templates under the Config.class lock when the locale or the stored binary-data flag changes.
 * getAllSettings then adds the values that each plugin returns over a broadcast, using one waiting
 * thread per plugin. applySettings parses incoming XML, applies it internally, sends each plugin
 * its own values encrypted with that plugin's key, and merges the values into the enterprise
 * configuration file on a background thread. Plugin ids carry the package name with dots turned
 * into underscores, followed by a colon, and that prefix is what ties a value back to its plugin.
 */
package com.belnozo.dxu.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belnozo.device.BootType;
import com.belnozo.device.power.PowerManager;
import com.belnozo.dlsdk.SdkConfig;
import com.belnozo.dlsdk.values.EnterpriseValues;
import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.plugin.BroadcastThread;
import com.belnozo.dxu.plugin.LocalDatabase;
import com.belnozo.dxu.plugin.SettingReciever;
import com.belnozo.dxu.settings.AndroidSettings;
import com.belnozo.dxu.settings.DXUSettings;
import com.belnozo.dxu.settings.DatalogicSettings;
import com.belnozo.dxu.settings.DeviceInfo;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.utility.LocaleTypes;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.utility.SystemApi;
import com.belnozo.dxu.values.AndroidValues;
import com.belnozo.dxu.values.DXUValues;
import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.EULA.EulaConfiguration;
import com.belnozo.dxu.xmlengine.EULA.EulaModel;
import com.belnozo.dxu.xmlengine.EULA.EulaSerialization;
import com.belnozo.dxu.xmlengine.Serialization;
import com.belnozo.dxu.xmlengine.XMLParser;
import com.belnozo.dxu.xmlengine.msgs.ErrorMessage;
import com.belnozo.dxu.xmlengine.msgs.Message;
import com.belnozo.dxu.xmlengine.values.Value;
import com.belnozo.dxu.xmlengine.views.View;
import com.belnozo.dxusdk.utility.EncryptorDecryptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class Config {
    /**
     * Refs left out of the merged plugin values when LocalStorage.allowBinaryData is false (see
     * getAllSettings). Each ref is matched exactly against Value.getRef().
     */
    private static ArrayList<String> excludedParams = new ArrayList<>();

    /**
     * Throws unconditionally, so not even reflection can create an instance.
     */
    private Config(){
        throw new RuntimeException();
    }
	
	/**
	 * Broadcasts APPLY_SETTINGS to a single plugin. setPackage limits delivery to that plugin's
	 * package. On API 26 and later, when BroadcastThread holds a non-blank receiver class for the
	 * package, the component is set explicitly, because Android 8.0 stops most implicit broadcasts
	 * from reaching manifest-declared receivers.
	 */
	public static void sendSettingTo3rdParty(Context context, final Plugin plugin, final Configuration config) {
        final Intent i = new Intent(plugin.receiver);
        i.setPackage(plugin.packageName);
        if (Build.VERSION.SDK_INT >= 26 && !StringUtils.isBlank(BroadcastThread.PLUGIN_RECEIVER_COMPONENT_LIST.get(plugin.packageName))) {
        	final ComponentName componentName = new ComponentName(plugin.packageName, BroadcastThread.PLUGIN_RECEIVER_COMPONENT_LIST.get(plugin.packageName));
	        i.setComponent(componentName);
        }
        i.putExtra("Action", "APPLY_SETTINGS");
        // The serialized configuration is encrypted with this plugin's own encryptionKey, so each
        // plugin gets a payload tied to its own key.
        i.putExtra("XML", EncryptorDecryptor.encrypt(Serialization.fromConfig(config),plugin.encryptionKey));
        context.sendBroadcast(i);
    }

    /**
     * Collects each plugin's template, keyed by package name, with one BroadcastThread per plugin.
     * Plugins that fail or time out are simply absent from the map, and the method returns null
     * when no plugin is registered. The joins run one after another with the full timeout each, so
     * the worst case is plugins times timeout: 3 plugins at 5000 ms can block for up to 15 s.
     */
    private static HashMap<String, Configuration> get3rdPartyTemplates(final int timeout, final Locale locale) {
        final ArrayList<Plugin> plugins = LocalDatabase.getPlugInAppList();
        if(plugins != null && plugins.size() > 0) {
            final HashMap<String, Configuration> configurations = new HashMap<String, Configuration>();

            final Thread[] threads = new Thread[plugins.size()];
            for (int i = 0; i < threads.length; i++) {
                final Plugin plugin = plugins.get(i);
                threads[i] = BroadcastThread.getPlugInsSettings(DXUApp.getContext(), plugin.receiver, plugin.packageName, timeout, false, locale, new SettingReciever() {
                    @Override
                    public void onSettingRecieved(boolean isSucess, String xml) {
                        if (isSucess) {
                            // Ids and refs are prefixed before parsing, so a plugin's items cannot
                            // collide with internal ids or with another plugin's ids.
                            Configuration config = Serialization.toConfig(appendId(plugin.packageName, xml));
                            if (config != null) {
                                // Values are dropped so that only the template structure is kept;
                                // live values are fetched separately by get3rdPartySettings.
                                config.getValues().clear();
                            }
                            // The callbacks can run on the plugin threads at the same time, so
                            // every write into the shared map is done under its lock.
                            synchronized (configurations) {
                                configurations.put(plugin.packageName, config);
                            }
                        }
                    }
                });
            }

            for (int i = 0; i < threads.length; i++) {
                try {
                    threads[i].join(timeout);
                } catch (InterruptedException e) {
                    Logger.logError(e);
                }
            }

            return configurations;
        }

        return null;
    }
	
	/**
	 * Uses the same per-plugin thread and join pattern as get3rdPartyTemplates, but passes true to
	 * getPlugInsSettings and returns the parsed configurations as a list. Returns null when no
	 * plugin is registered.
	 */
	private static ArrayList<Configuration> get3rdPartySettings(final int timeout, final Locale locale) {
        final ArrayList<Plugin> plugins = LocalDatabase.getPlugInAppList();
        if(plugins != null && plugins.size() > 0) {
            final ArrayList<Configuration> configurations = new ArrayList<Configuration>();

            final Thread[] threads = new Thread[plugins.size()];
            for (int i = 0; i < threads.length; i++) {
                final Plugin plugin = plugins.get(i);
                threads[i] = BroadcastThread.getPlugInsSettings(DXUApp.getContext(), plugin.receiver, plugin.packageName, timeout, true, locale, new SettingReciever() {
                    @Override
                    public void onSettingRecieved(boolean isSucess, String xml) {
                        if (isSucess) {
                            Configuration config = Serialization.toConfig(appendId(plugin.packageName, xml));
                            // Only a configuration that has params is registered with XMLParser
                            // under the package name. The configuration is still added to the
                            // result list either way, even when toConfig returned null.
                            if (config != null && !config.getParams().isEmpty()) {
                                XMLParser.addPlugin(config, plugin.packageName);
                            }

                            synchronized (configurations) {
                                configurations.add(config);
                            }
                        }
                    }
                });
            }

            for (int i = 0; i < threads.length; i++) {
                try {
                    threads[i].join(timeout);
                } catch (InterruptedException e) {
                    Logger.logError(e);
                }
            }

            return configurations;
        }

        return null;
    }
	
	/**
	 * Walks the class and then each superclass in turn, so inherited fields are prefixed too.
	 */
	private static void searchAndAppend(String prefix, Object obj) throws IllegalArgumentException, IllegalAccessException {
        if (obj != null) {
            Class<?> clazz = obj.getClass();

            while (clazz != null) {
                searchAndAppend(prefix, obj, clazz.getDeclaredFields());

                clazz = clazz.getSuperclass();
            }
        }
    }
	
	/**
	 * Reflectively prefixes identifier strings and recurses into nested objects. For example, the
	 * prefix "a.b" turns "x" into "a_b:x". Recursion covers fields whose type is in the xmlengine
	 * package, any field with a parameterized generic type (cast to Collection), and object
	 * arrays. Primitive arrays fail the Object[] check and are skipped.
	 */
	private static void searchAndAppend(String prefix, Object obj, Field[] fields) throws IllegalArgumentException, IllegalAccessException {
        if (obj != null && fields != null && fields.length > 0) {
            String idPrefix = prefix.replaceAll("\\.", "_") + ":";

            for (Field field : fields) {
                if (field.getType().equals(String.class)) {
                    final String name = field.getName();
                    // Only String fields named id, ref, variant or dest, or whose names end in
                    // RefId, are renamed. A null value is left as null.
                    if ("id".equals(name) || "ref".equals(name) || name.endsWith("RefId") || "variant".equals(name) || "dest".equals(name)) {
                        field.setAccessible(true);
                        String val = (String) field.get(obj);
                        if (val != null) {
                            field.set(obj, idPrefix + val);
                        }
                    }
                }
                else if(field.getType().getPackage() != null && field.getType().getPackage().getName().startsWith("com.belnozo.dxu.xmlengine")) {
                    field.setAccessible(true);
                    searchAndAppend(prefix, field.get(obj));
                }
                else if(field.getGenericType() instanceof ParameterizedType) {
                    field.setAccessible(true);
                    Collection<?> list = (Collection<?>) field.get(obj);
                    if(list != null && list.size() > 0) {
                        for (Object o : list) {
                            searchAndAppend(prefix, o);
                        }
                    }
                }
                else if(field.getType().isArray()) {
                    field.setAccessible(true);
                    Object val = field.get(obj);
                    if(val != null && val instanceof Object[]) {
                        Object[] list = (Object[]) val;
                        if(list != null && list.length > 0) {
                            for (Object o : list) {
                                searchAndAppend(prefix, o);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A plain text rewrite with no XML parsing. For package "com.app", id="A" ref="B" becomes
     * id="com_app:A" ref="com_app:B". Because it matches the substring, any attribute whose name
     * ends in id or ref is prefixed as well.
     */
    public static String appendId(String packageName, String template) {
        String prefix = packageName.replaceAll("\\.", "_") + ":";
        template = template.replaceAll("id=\"", "id=\"" + prefix);
        return template.replaceAll("ref=\"", "ref=\"" + prefix);
    }
	
	/**
	 * Holds the same Config.class lock as configureTemplate; the nested call re-enters it. The
	 * lock lets template rebuilding, cacheSettings and other readers run only one at a time.
	 * Returns either the internal "values" node or the full configuration, with plugin values
	 * appended. Any exception makes the result null.
	 */
	public static Configuration getAllSettings(final Context context, int timeout, final String language, boolean isValesOnly) {
        synchronized (Config.class) {
            final Locale locale = LocaleTypes.fromString(language, DXUApp.DEFAULT_LOCALE);

            // Plugins are not required here, so no plugin templates are fetched; plugin values
            // come from get3rdPartySettings below. The 90000 ms cap is applied after this call, so
            // it limits only the plugin wait.
            configureTemplate(context, locale, timeout, false);
            if(timeout > 90000) {
                timeout = 90000;
            }

            Configuration appConfig = null;
            try {
                if(isValesOnly) {
                    appConfig = XMLParser.getNode("values");
                }
                else {
                    appConfig = XMLParser.getConfiguration();
                }

                if(appConfig == null) {
                    Logger.logInfo("DXU: Internal configuration is null.");
                }
                ArrayList<Configuration> plugInConfigs = get3rdPartySettings(timeout, locale);

                // When the internal configuration is null, the plugin values are fetched but
                // discarded, and null is returned.
                if (appConfig != null && plugInConfigs != null) {
                    for (Configuration config : plugInConfigs) {
                        if(config != null && config.getValues() != null) {
                            // When binary data is not allowed, values are added one by one so that
                            // refs in excludedParams can be skipped. Otherwise the whole list is
                            // added at once.
                            if(!LocalStorage.allowBinaryData(context)) {
                                for (Value value : config.getValues()) {
                                    if(!excludedParams.contains(value.getRef())) {
                                        appConfig.addValue(value);
                                    }
                                }
                            }
                            else {
                                appConfig.addValues(config.getValues());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logError(e);
                appConfig = null;
            }

            return appConfig;
        }
	}
	
	/**
	 * Parses with a default DocumentBuilderFactory, which is not namespace-aware. Malformed XML
	 * throws to the caller.
	 */
	public static Document loadXMLFromString(String xml) throws Exception
	{
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    DocumentBuilder builder = factory.newDocumentBuilder();
	    Document doc = builder.parse(new InputSource(new StringReader(xml)));
	    return doc;
	}
	
	/**
	 * Serializes a node with an identity Transformer and then strips the XML declaration with a
	 * regex. For example, "<?xml version=\"1.0\"?><a/>" becomes "<a/>". If the transform fails,
	 * the result is an empty string.
	 */
	private static String getValuesStringFromNode(Node parseResult)
	{
		String res = "";
		try {
			StringWriter sw = new StringWriter();
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.transform(new DOMSource(parseResult), new StreamResult(sw));
			res = sw.toString();
		} catch (Exception ex) {
			Logger.logError(ex);
		}
		return res.replaceAll("\\<\\?xml(.+?)\\?\\>", "").trim();  
	}
	
	/**
	 * For each plugin, picks the values whose ref starts with that plugin's prefix and sends them
	 * to it. For example, "com_app:x" is sent to com.app as "x". The refs are rewritten in place
	 * on the Value objects of the configuration passed in. A failure for one plugin is logged, and
	 * the loop moves on to the rest.
	 */
	private static void apply3rdPartySettings(final Configuration configurationObj) {
        final ArrayList<Plugin> plugins = LocalDatabase.getPlugInAppList();
        for (Plugin plugin : plugins){
            try {
                ArrayList<Value> values = new ArrayList<Value>();
                String key = plugin.packageName.replaceAll("\\.", "_") + ":";
                for (Value value : configurationObj.getValues()) {
                    if(value.getRef().startsWith(key)) {
                        // replace removes every occurrence of the key, not only the leading one.
                        value.setRef(value.getRef().replace(key, ""));
                        values.add(value);
                    }
                }
                if (values.size() > 0) {
                    Configuration config = new Configuration();
                    config.addValues(values);
                    sendSettingTo3rdParty(DXUApp.getContext(), plugin, config);
                }
            }
            catch (Exception ex) {
                Logger.logError(ex);
            }
        }
    }
	
	/**
	 * Applies the steps in a fixed order: register the value classes, parse internally, notify the
	 * SDK, and forward plugin values. Plugin forwarding comes after parsing because it rewrites
	 * the refs of the parsed values. replaceEnterprise then reparses the original xml string, so
	 * that rewrite does not affect it. Returns the configuration's messages, a single "Invalid
	 * Configuration" error when parsing yields null, or "Error: " plus the message on any
	 * exception.
	 */
	public static List<Message> applySettings(String xml) {
        List<Message> messages = null;
        try {
            Configuration config = Serialization.toConfig(xml);
            if (config != null) {
                AndroidValues.register(DXUApp.getContext());
                EnterpriseValues.register();
                DXUValues.register();
                XMLParser.parse(config);	
                SdkConfig.onApplyConfig();
                apply3rdPartySettings(config);
                replaceEnterprise(xml);
                if(LocalStorage.getProperty(DXUApp.getContext(), "DXU_CONFIGURE_REBOOT", false)) {
                	// The flag is cleared before the reboot is scheduled, so each time the flag is
                	// set, only one reboot is queued.
                	LocalStorage.setProperty(DXUApp.getContext(), "DXU_CONFIGURE_REBOOT", false);
                    // Reboots with BootType.RESET 15000 ms after applying. The enterprise reset is
                    // marked finished before reboot is called.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                        	LocalStorage.markEnterpriseResetFinish(DXUApp.getContext());
                            new PowerManager().reboot(BootType.RESET);
                        }
                    }, 15000);
                }
                messages = config.getMessages();
            }
            else {
                messages = new ArrayList<Message>();
                messages.add(new ErrorMessage("Invalid Configuration"));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Logger.logError(ex);
            messages = new ArrayList<Message>();
            messages.add(new ErrorMessage("Error: " + ex.getLocalizedMessage()));
        }
        return messages;
    }

    /**
     * Reads the stored binary-data flag and delegates to the five-argument form. Being static
     * synchronized, it locks Config.class.
     */
    public static synchronized void configureTemplate(final Context context, final Locale locale, final int timeout, final boolean isplugInsRequired) {
        boolean binaryValueChanged = LocalStorage.getBinaryDataValueChanged(context);
        configureTemplate(context, locale, timeout, binaryValueChanged, isplugInsRequired);
    }

    /**
     * On every call, sets the process default Locale and the resource locale. It rebuilds the
     * templates only when XMLParser has no locale, its language differs from the requested one, or
     * the stored binary-data flag is set. For example, a stored "en" with Locale.GERMAN ("de")
     * triggers a rebuild.
     */
    public static void configureTemplate(final Context context, final Locale locale, final int timeout, boolean binaryValueChanged, boolean isplugInsRequired) {
        synchronized (Config.class) {
            final android.content.res.Configuration config = context.getResources().getConfiguration();
            config.locale = locale;
            Locale.setDefault(locale);
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

            if (XMLParser.getLocale() == null || XMLParser.getLocale().equals(locale.getLanguage()) == false || LocalStorage.getBinaryDataValueChanged(context)) {
                //if the locale or binary data has changed, dxu will reset its configuration and generate new config
                XMLParser.clearConfiguration();
                // The first pair of template calls is followed by clearConfiguration, so only the
                // second pass that follows remains in XMLParser.
                AndroidSettings.configureTemplate(context, locale);
                DatalogicSettings.configureTemplate(context, locale);
                XMLParser.clearConfiguration();
                XMLParser.configure(locale.getLanguage(), "locale");
                DeviceInfo.configureTemplate();
                DatalogicSettings.configureTemplate(context, locale);
                AndroidSettings.configureTemplate(context, locale);
                DXUSettings.configureTemplate(context, locale);

                // Plugin templates are replaced wholesale: the plugin list is cleared, then each
                // returned template is registered under its package name.
                if(isplugInsRequired) {
                    XMLParser.clearPlugins();
                    final HashMap<String, Configuration> configs = get3rdPartyTemplates(timeout, locale);
                    if (configs != null) {
                        for (Map.Entry<String, Configuration> entry : configs.entrySet()) {
                            XMLParser.addPlugin(entry.getValue(), entry.getKey());
                        }
                    }
                }

                // BinaryData value has changed but it has already taken into account
                // so, it is now set to false
                if(LocalStorage.getBinaryDataValueChanged(DXUApp.getContext())) {
                    LocalStorage.setBinaryDataValueChanged(DXUApp.getContext(), false);
                }
            }
        }
    }

    /**
     * Rebuilds the templates, plugins included, on a new thread using the current resource locale
     * and a 90000 ms timeout. While it runs, it holds the Config.class lock, so getAllSettings
     * waits for it.
     */
    public static void cacheSettings(){
        new Thread() {
            @Override
            public void run() {
                configureTemplate(DXUApp.getContext(), DXUApp.getContext().getResources().getConfiguration().locale, 90000, true);
            }
        }.start();
    }

	/**
	 * True only for a non-null configuration with no shared or struct commons, no params, no rules
	 * and no view holding containers. A null views list counts as having no views.
	 */
	private static boolean isValuesOnly(Configuration config) {
		if(config == null) {
			return false;
		}
		
		if(config.getCommons().getShared().isEmpty() == false 
				|| config.getCommons().getStruct().isEmpty() == false) {
			return false;
		}
		
		if (config.getParams().isEmpty() == false) {
			return false;
		}
		
		if (config.getRule().isEmpty() == false) {
			return false;
		}

		if (config.getViews() != null) {
			for (View view : config.getViews()) {
				if (view.getContainers().isEmpty() == false) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Returns the input unchanged when the binary-data flag is passed as true, or when parsing or
	 * serialization fails. Otherwise it always strips base64 elements. Unless ignoreBlastParam is
	 * true, it also strips base64Param elements and the deviceInfo:DEVICE_IMAGE element. The
	 * result is reserialized without the XML declaration.
	 */
	public static String modifyConfiguration(String xml, boolean ignoreBlastParam, boolean isbinaryValueChanged)
	{
        if (isbinaryValueChanged) {
        	return xml;
        }
		try {
	        Document doc = loadXMLFromString(xml);
	        
	        if(ignoreBlastParam == false) {
	        	//Remove base64 params
	        	NodeList list = doc.getElementsByTagName("base64Param");
	        	// getElementsByTagName returns a live NodeList that shrinks as nodes are removed,
	        	// so the loop walks backwards to avoid skipping entries.
	        	for (int i=list.getLength()-1;i>=0;i--)
	        	{
	        		list.item(i).getParentNode().removeChild(list.item(i));
	        	}
	
	        	//Remove deviceImage
	        	Element device = (Element) XPathFactory.newInstance().newXPath().evaluate("//*[@id='deviceInfo:DEVICE_IMAGE']", doc, XPathConstants.NODE);
	        	if (device != null)
	        		device.getParentNode().removeChild(device);
	        }
	        
	        //Remove base64 elements
	        NodeList nodeList = doc.getElementsByTagName("base64");
	        for (int i=nodeList.getLength()-1;i>=0;i--)
	        {
	        	nodeList.item(i).getParentNode().removeChild(nodeList.item(i));
	        }

			// Generate XML from the Document Object and return the String
			// representation
			String res = getValuesStringFromNode(doc);
	        return res ;
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		return xml;
	}
	
	/**
	 * Returns the 3rd Party EULA content
	 */
	public static HashMap<String,String> get3rdPartyEula(final Context context, final int timeout, final String language,int eulaType)
	{
		ArrayList<Plugin>plugins= GetPlugginListForEula(eulaType);		
		final Locale locale = LocaleTypes.fromString(language, DXUApp.DEFAULT_LOCALE);
			
		final HashMap<String,String>Eulas = new HashMap<String,String>();
							
		if(plugins != null && plugins.size() > 0) 
		{
            final Thread[] threads = new Thread[plugins.size()];
            
            for (int i = 0; i < threads.length; i++) 
            {
                final Plugin plugin = plugins.get(i);                               
                
                threads[i] = BroadcastThread.getPlugInsSettings(DXUApp.getContext(), plugin.receiver, plugin.packageName, timeout, false, locale, new SettingReciever() {
                    @Override
                    public void onSettingRecieved(boolean isSucess, String xml) {
                        if (isSucess) 
                        {                        	      
                        	synchronized (Eulas) {
                        		Eulas.put(plugin.packageName,xml); 
                            }                           	            	                            
                        }                       
                    }
                },true);
            }

            for (int i = 0; i < threads.length; i++) 
            {
                try {
                    threads[i].join(timeout);
                } catch (InterruptedException e) {
                    Logger.logError(e);
                }
            }

            return Eulas;
        }

        return null;					
	}
	
	/*
	 * list of plug-ins from which eula will be fetched
	 */
	private static ArrayList<Plugin> GetPlugginListForEula(int eulaType)
	{
		ArrayList<Plugin>LstPlugin=LocalDatabase.getPlugInAppList();		
		HashMap<String,Plugin>MapPlugin=new HashMap<String,Plugin>();
		
		for (int i=0;i<LstPlugin.size();i++)
		{			
			Plugin plugin=LstPlugin.get(i);
		    MapPlugin.put(plugin.packageName, plugin);
		}
		  
		ArrayList<Plugin>LstFinal=new ArrayList<Plugin>();
		
		if (eulaType==1)
		{
			if(MapPlugin.containsKey("com.gears42.surelock"))
			{
				LstFinal.add(MapPlugin.get("com.gears42.surelock"));
			}
			
		}
		
		else if (eulaType==2)
		{
			if(MapPlugin.containsKey("com.gears42.surefox"))
			{
				LstFinal.add(MapPlugin.get("com.gears42.surefox"));
			}			
		}
		
		else if (eulaType==3)
		{
			if(MapPlugin.containsKey("com.gears42.surelock"))
			{
				LstFinal.add(MapPlugin.get("com.gears42.surelock"));
			}
			if(MapPlugin.containsKey("com.gears42.surefox"))
			{
				LstFinal.add(MapPlugin.get("com.gears42.surefox"));
			}
		}
				
		return LstFinal;		
	}
	
	/*
	 * return eula
	 */
	public static String GetEula(int timeout, String language,int eulaType)
	{
		final Context context=DXUApp.getContext();
		HashMap<String,String> EulaHashMap=get3rdPartyEula(context,timeout,language,eulaType);
		String ReturnXml=CreateEulaXml(EulaHashMap);			
		return ReturnXml;
	}
	
	
	/*
	 * serialize the eula map to xml
	 */
	private static String CreateEulaXml(HashMap<String, String> EulahashMap)
	{
		String Xml=null;
		
		if (EulahashMap!=null)
		{
			if (EulahashMap.size()>0)
			{
				ArrayList<EulaModel> LstModel=new ArrayList<EulaModel>();
				
				for (Map.Entry<String, String> entry : EulahashMap.entrySet())
				{					
					String EulaContent=entry.getValue();
					String PackageName=entry.getKey();
					EulaModel Model=new EulaModel(PackageName, EulaContent);
					LstModel.add(Model);
				}
				
				EulaConfiguration Eulaconfig=new EulaConfiguration(LstModel);
				Xml=EulaSerialization.toXML(Eulaconfig);
			}			
		}		
		return Xml;		
	}

	/**
	 * On a background thread, loads the stored enterprise configuration and parses the applied
	 * template. For each incoming value, it removes the stored value with the same ref from the
	 * list returned by getValues, then adds the incoming value. The merged result is saved through
	 * SystemApi.
	 */
	private static void replaceEnterprise(final String template) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                Configuration configNew = loadConfigurationFromEnterprise();
                Configuration configOld = Serialization.toConfig(template);
                ArrayList<Value> original = configNew.getValues();
                ArrayList<Value> updateValues = configOld.getValues();
                HashMap<String, Value> mapValueRef = new HashMap<String, Value>();
                for (Value value : original){
                    mapValueRef.put(value.getRef(), value);
                }
                for(Value value : updateValues){
                    if(mapValueRef.containsKey(value.getRef())){
                        original.remove(mapValueRef.get(value.getRef()));
                    }
                    configNew.addValue(value);
                }
                SystemApi.saveConfigurationToEnterprise(Serialization.fromConfig(configNew));
            }
        }.start();
    }

    /**
     * Returns an empty Configuration when the file is missing or empty, so the merge in
     * replaceEnterprise starts from nothing.
     */
    private static Configuration loadConfigurationFromEnterprise() {
        String config = getConfigurationFromEnterprise();
        if (null != config && !config.isEmpty()) {
            return Serialization.toConfig(config);
        }
        return new Configuration();
    }
     /**
      * Reads the fixed enterprise file line by line and appends '\n' after every line, including
      * the last. Returns "" when the file does not exist. On a read error it returns the text read
      * so far; the reader is closed in finally.
      */
     public static String getConfigurationFromEnterprise() {
        File instructionsFile = new File("/enterprise/Configuration.dxu");
        StringBuilder text = new StringBuilder();
         if (instructionsFile.exists()) {
             BufferedReader input = null;
             try {
                 input = new BufferedReader(new FileReader(instructionsFile));
                 String line;
                 while ((line = input.readLine()) != null) {
                     text.append(line);
                     text.append('\n');
                 }
                 input.close();
             } catch (Throwable throwable) {
                 throwable.printStackTrace();
             } finally {
                 if (input != null) {
                     try {
                         input.close();
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
             }
         }
        return new String(text);
    }
}

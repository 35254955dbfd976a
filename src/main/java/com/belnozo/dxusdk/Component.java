/*
 * Static helpers that exchange settings, templates and EULA text with the DXU app through Android
 * broadcasts, and that read DXU's incoming requests. Outgoing payloads are serialized from a
 * Configuration, encrypted with a per-package key kept in private SharedPreferences, and sent as
 * explicit broadcasts to DXU's plugin initiator receiver. register stores that key and hands it to
 * DXU, so it should run before the send methods and getConfigData, which all read the same stored
 * key. The isAction helpers compare the Action extra of a received intent, and deployStatus
 * reports progress by starting a DXU activity instead of broadcasting.
 */
package com.belnozo.dxusdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.Serialization;
import com.belnozo.dxusdk.utility.EncryptorDecryptor;

import java.util.UUID;

public class Component {

  public static final String DXU_PACKAGE = "com.belnozo.dxu";
  public static final String DXU_PLUGIN_INITIATOR_COMPONENT_NAME = "com.belnozo.dxu.plugin.Initiator";
  public static final String SOFTSPOT_PACKAGE_NAME = "com.belnozo.softspot";
  public static final String SUREFOX_PACKAGE_NAME = "com.gears42.surefox";
  public static final String SUREFOX_RECEIVER_COMPONENT_NAME = "com.gears42.surefox.DxuReceiver";
  public static final String SURELOCK_PACKAGE_NAME = "com.gears42.surelock";
  public static final String SURELOCK_RECEIVER_COMPONENT_NAME = "com.gears42.surelock.DxuReceiver";
  public static final String SOFTSPOT_RECEIVER_COMPONENT_NAME = "softspot.DxuComponent";

  public static final String DXU_BROADCAST_RECEIVER_ACTION = "com.belnozo.dxu.plugin.Initiator";
  public static final String DXU_BROADCAST_REGISTER_ACTION = "com.belnozo.dxu.plugin.Registration";

  /**
   * Settings and template payloads share the same extra key, so only the Action extra tells them
   * apart.
   */
  public static final String DXU_EXTRA_SETTINGS = "XML";
  public static final String DXU_EXTRA_TEMPLATE = "XML";
  public static final String DXU_EXTRA_VALUESONLY = "ValuesOnly";
  public static final String DXU_EXTRA_RECEIVER = "Receiver";
  public static final String DXU_EXTRA_PACKAGE = "Package";
  /**
   * Extra that carries the encryption key sent by register; the key travels as plain text in the
   * intent.
   */
  public static final String DXU_EXTRA_CIPHER = "EncryptionKey";
  public static final String DXU_EXTRA_ACTION = "Action";
  public static final String DXU_EXTRA_LOCALE = "Locale";

  /**
   * Action values read by isAction on incoming intents or written as the Action extra on outgoing
   * ones; for example, isActionSendSettings checks for GET_SETTINGS, while sendSettings tags its
   * reply GET_SETTINGS_XML.
   */
  public static final String DXU_ACTION_APPLY_SETTINGS = "APPLY_SETTINGS";
  public static final String DXU_ACTION_GET_SETTINGS = "GET_SETTINGS";
  public static final String DXU_ACTION_GET_TEMPLATE = "GET_TEMPLATE";
  public static final String DXU_ACTION_REGISTER = "REGISTER";
  public static final String DXU_ACTION_UNREGISTER = "UNREGISTER";
  public static final String DXU_ACTION_PERSIST_APK = "PERSIST_APK";
  public static final String DXU_ACTION_GET_SETTINGS_XML = "GET_SETTINGS_XML";
  public static final String DXU_ACTION_GET_EULA_XML = "GET_EULA_XML";
  public static final String DXU_ACTION_GET_EULA = "GET_EULA";

  public static final String DXU_ACTION_DEPLOY_STATUS = "com.belnozo.dxu.ACTION_DEPLOY_STATUS";
  public static final String DXU_EXTRA_PROGRESS = "Progress";
  public static final String DXU_EXTRA_TASK = "Task";
  public static final String DXU_EXTRA_TASK_COUNT = "TaskCount";
  public static final String DXU_EXTRA_MESSAGE = "Message";

  public static final int VERSION = 0;
  /**
   * Represents wifi section of the configData (version 0).
   *
   */
  public static final int DEPLOY_WIFI = 0;
   /**
   * Represents configurations section of the configData (version 0).
   */
  public static final int DEPLOY_CONFIG = 2;
   /**
   * Represents deployment update section of the configData (version 0).
   */
  public static final int DEPLOY_UPDATE = 3;
   /**
   * Represents packaged plugin section of the configData (version 0).
   */
  public static final int DEPLOY_PLUGIN = 4;
    /**
   * Represents applications section of the configData (version 0).
   */
  public static final int DEPLOY_INSTALL = 5;
   /**
   * Represents pairing data section of the configData.
   */
  public static final int DEPLOY_PAIRING = 1;



  /**
   * Send settings XML to DXU.
   * @param context Context to send broadcast
   * @param configuration Transforms it to XML and sends to DXU.
   */
  public static void sendSettings(Context context, Configuration configuration) {
    // Setting both package and component makes the broadcast explicit, so only DXU's initiator
    // receiver gets it.
    Intent sendIntent = new Intent(DXU_BROADCAST_RECEIVER_ACTION);
    sendIntent.setPackage(DXU_PACKAGE);
    sendIntent.setComponent(new ComponentName(DXU_PACKAGE, DXU_PLUGIN_INITIATOR_COMPONENT_NAME));
    sendIntent.putExtra(Component.DXU_EXTRA_ACTION, Component.DXU_ACTION_GET_SETTINGS_XML);
    sendIntent.putExtra(Component.DXU_EXTRA_PACKAGE, context.getPackageName());
    // The configuration is serialized first and then encrypted; getConfigData undoes these steps
    // in reverse order, so the two must stay in step.
    String xml = Serialization.fromConfig(configuration);
    xml = EncryptorDecryptor.encrypt(xml, getEncryptionKey(context));
    sendIntent.putExtra(Component.DXU_EXTRA_SETTINGS, xml);
    context.sendBroadcast(sendIntent);
  }

  /**
   * Sends application template to DXU.
   * @param context Context to send broadcast
   * @param configuration {@link Configuration} that shall be serialized to XML and sent to DXU.
   */
  public static void sendTemplate(Context context, Configuration configuration) {
    Intent sendIntent = new Intent(DXU_BROADCAST_RECEIVER_ACTION);
    sendIntent.setPackage(DXU_PACKAGE);
    sendIntent.setComponent(new ComponentName(DXU_PACKAGE, DXU_PLUGIN_INITIATOR_COMPONENT_NAME));
    // Unlike sendSettings, the template reply reuses the same GET_TEMPLATE action that
    // isActionSendTemplate checks for.
    sendIntent.putExtra(Component.DXU_EXTRA_ACTION, Component.DXU_ACTION_GET_TEMPLATE);
    sendIntent.putExtra(Component.DXU_EXTRA_PACKAGE, context.getPackageName());
    String xml = Serialization.fromConfig(configuration);
    xml = EncryptorDecryptor.encrypt(xml, getEncryptionKey(context));
    sendIntent.putExtra(Component.DXU_EXTRA_TEMPLATE, xml);
    context.sendBroadcast(sendIntent);
  }

  /**
   * Decrypts with this package's stored key and then deserializes, the reverse of sendSettings;
   * the input must have been encrypted with that same key.
   */
  public static Configuration getConfigData(Context context, String xml) {
    xml = EncryptorDecryptor.decrypt(xml, getEncryptionKey(context));
    Configuration configuration = Serialization.toConfig(xml);
    return configuration;
  }

  public static void register(Context context, String receiver) {
    // getEncryptionKey returns the stored key or a new random UUID; storing it here makes every
    // later call return this same value, which is also the value sent to DXU below.
    String key = getEncryptionKey(context);
    storeEncryptionKey(context, key);
    Intent sendIntent = new Intent(DXU_BROADCAST_RECEIVER_ACTION);
    sendIntent.setPackage(DXU_PACKAGE);
    sendIntent.setComponent(new ComponentName(DXU_PACKAGE, DXU_PLUGIN_INITIATOR_COMPONENT_NAME));
    sendIntent.putExtra(Component.DXU_EXTRA_ACTION, Component.DXU_ACTION_REGISTER);
    sendIntent.putExtra(Component.DXU_EXTRA_PACKAGE, context.getPackageName());
    sendIntent.putExtra(Component.DXU_EXTRA_RECEIVER, receiver);
    sendIntent.putExtra(Component.DXU_EXTRA_CIPHER, key);
    context.sendBroadcast(sendIntent);
  }

  /**
   * Sends only the package and receiver; the stored key stays in preferences, so a later register
   * reuses it.
   */
  public static void unregister(Context context, String receiver) {
    Intent sendIntent = new Intent(DXU_BROADCAST_RECEIVER_ACTION);
    sendIntent.setPackage(DXU_PACKAGE);
    sendIntent.setComponent(new ComponentName(DXU_PACKAGE, DXU_PLUGIN_INITIATOR_COMPONENT_NAME));
    sendIntent.putExtra(Component.DXU_EXTRA_ACTION, Component.DXU_ACTION_UNREGISTER);
    sendIntent.putExtra(Component.DXU_EXTRA_PACKAGE, context.getPackageName());
    sendIntent.putExtra(Component.DXU_EXTRA_RECEIVER, receiver);
    context.sendBroadcast(sendIntent);
  }

  private static void storeEncryptionKey(Context context, String key) {
    SharedPreferences preferences = context.getSharedPreferences("DXU_Key", Context.MODE_PRIVATE);
    // commit writes synchronously, so the key is on disk before register sends its broadcast.
    preferences.edit().putString(context.getPackageName() + ":KEY", key).commit();
  }

  // Returns the stored key, or a fresh random one when none has been stored yet.
  private static String getEncryptionKey(Context context) {
    SharedPreferences preferences = context.getSharedPreferences("DXU_Key", Context.MODE_PRIVATE);
    // The key is stored per package under the package name plus ':KEY'; the random default is not
    // saved, so before register two calls return different keys.
    String key = preferences.getString(context.getPackageName() + ":KEY", UUID.randomUUID().toString());
    return key;
  }

  public static boolean isActionReceiveSettings(Intent intent) {
    return isAction(intent, Component.DXU_ACTION_APPLY_SETTINGS);
  }


  public static boolean isActionSendSettings(Intent intent) {
    return isAction(intent, Component.DXU_ACTION_GET_SETTINGS);
  }

  public static boolean isActionSendTemplate(Intent intent) {
    return isAction(intent, Component.DXU_ACTION_GET_TEMPLATE);
  }

  /**
   * Returns false unless the intent, the action, the intent's extras and its Action extra are all
   * non-null, then compares with exact, case-sensitive equals; for example, an Action extra of
   * get_settings does not match GET_SETTINGS.
   */
  private static boolean isAction(Intent intent, String action) {
    boolean isAction = false;
    if (intent != null && action != null) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        String receivedAction = bundle.getString(Component.DXU_EXTRA_ACTION);
        if (receivedAction != null) {
          isAction = receivedAction.equals(action);
        }
      }
    }

    return isAction;
  }

  /**
   * Starts DXU's DeployStatus activity rather than broadcasting; FLAG_ACTIVITY_NEW_TASK lets a
   * non-Activity context such as a receiver start it, and SINGLE_TOP delivers repeated updates to
   * an instance already on top instead of stacking new ones.
   */
  public static void deployStatus(Context context, int status, int progress, int task, int taskCount) {
    Intent statusIntent = new Intent(Component.DXU_ACTION_DEPLOY_STATUS);

    ComponentName cn = new ComponentName(Component.DXU_PACKAGE, "com.belnozo.dxu.DeployStatus");
    statusIntent.setComponent(cn);
    // The status travels as an int under the same Action key that incoming requests carry as a
    // string.
    statusIntent.putExtra(Component.DXU_EXTRA_ACTION, status);
    statusIntent.putExtra(Component.DXU_EXTRA_PROGRESS, progress);
    statusIntent.putExtra(Component.DXU_EXTRA_TASK, task);
    statusIntent.putExtra(Component.DXU_EXTRA_TASK_COUNT, taskCount);
    statusIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    context.startActivity(statusIntent);
  }

  /**
   * Same as the overload above, plus a Message extra; when msg is null, the extra holds null.
   */
  public static void deployStatus(Context context, int status, int progress, int task, int taskCount, String msg) {
    Intent statusIntent = new Intent(Component.DXU_ACTION_DEPLOY_STATUS);

    ComponentName cn = new ComponentName(Component.DXU_PACKAGE, "com.belnozo.dxu.DeployStatus");
    statusIntent.setComponent(cn);
    statusIntent.putExtra(Component.DXU_EXTRA_ACTION, status);
    statusIntent.putExtra(Component.DXU_EXTRA_PROGRESS, progress);
    statusIntent.putExtra(Component.DXU_EXTRA_TASK, task);
    statusIntent.putExtra(Component.DXU_EXTRA_TASK_COUNT, taskCount);
    statusIntent.putExtra(Component.DXU_EXTRA_MESSAGE, msg);
    statusIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    context.startActivity(statusIntent);
  }

  public static boolean isActionSendEula(Intent intent) {
    return isAction(intent, Component.DXU_ACTION_GET_EULA);
  }

  /**
   * The template string is encrypted as given, without Serialization, and goes under the shared
   * XML extra with the GET_EULA_XML action.
   */
  public static void sendEula(Context context, String template) {
    Intent sendIntent = new Intent(DXU_BROADCAST_RECEIVER_ACTION);
    sendIntent.setPackage(DXU_PACKAGE);
    sendIntent.setComponent(new ComponentName(DXU_PACKAGE, DXU_PLUGIN_INITIATOR_COMPONENT_NAME));
    sendIntent.putExtra(Component.DXU_EXTRA_ACTION, Component.DXU_ACTION_GET_EULA_XML);
    sendIntent.putExtra(Component.DXU_EXTRA_PACKAGE, context.getPackageName());
    sendIntent.putExtra(Component.DXU_EXTRA_SETTINGS, EncryptorDecryptor.encrypt(template, getEncryptionKey(context)));
    context.sendBroadcast(sendIntent);
  }
}

/*
 * Forwards calls to one active IParser, chosen from a registry of parsers keyed by version string.
 * Each forwarding method first calls currentParser, which picks and caches the registered parser
 * with the highest version if none has been set. With no parser at all, the getters return null
 * and the other methods do nothing. All methods are static and synchronized on the class, so
 * registry changes, the choice of parser and each forwarded call never overlap one another.
 */
package com.belnozo.dxu.xmlengine;

import com.belnozo.dxu.Utils.Holder;
import com.belnozo.dxu.Utils.Utils;
import com.belnozo.dxu.xmlengine.values.Value;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class XMLParser {
  /**
   * The cached choice stays until setCurrentParser changes it, even if its version is later
   * removed from the registry or a higher version is registered. Setting it to null makes the next
   * call choose again.
   */
  private static IParser mParser = null;

  /**
   * Keyed by the exact version string, and putting the same string again replaces the earlier
   * parser.
   */
  private static HashMap<String, IParser> mParserMap = new HashMap<String, IParser>();

  // Falls back to the parser registered with the highest version
  public synchronized static IParser currentParser() {
    if (mParser == null) {
      if (mParserMap.isEmpty()) {
        return null;
      }
      Set<String> keys = mParserMap.keySet();
      // The scan starts from whichever key the HashMap yields first and replaces max whenever
      // Utils.compareVersions(max, key) is negative, so when two keys compare equal the winner
      // depends on map order.
      String max = (String)keys.toArray()[0];
      for(String key : keys) {
        if (Utils.compareVersions(max, key) < 0) {
          max = key;
        }
      }
      // If the chosen entry holds a null parser, mParser stays null and the scan runs again on the
      // next call.
      mParser = getParser(max);
    }
    return mParser;
  }

  public synchronized static void setCurrentParser(IParser parser) {
    mParser = parser;
  }

  public synchronized static String getVersion() {
    currentParser();
    if (mParser == null) {
      return null;
    }
    return mParser.getVersion();
  }

  public synchronized static String getLocale() {
    currentParser();
    if (mParser == null) {
      return null;
    }
    return mParser.getLocale();
  }

  public synchronized static void parse(String data) throws NotSetException {
    currentParser();
    if (mParser != null)  {
      mParser.parse(data);
    }
  }

  public synchronized static void parse(Configuration config) throws NotSetException {
    currentParser();
    if (mParser != null)  {
      mParser.parse(config);
    }
  }

  public synchronized static Configuration getConfiguration() {
    currentParser();
    if (mParser == null) {
      return null;
    }
    return mParser.getConfiguration();
  }

  public synchronized static Configuration getTemplate() {
    currentParser();
    if (mParser == null) {
      return null;
    }
    return mParser.getTemplate();
  }

  public synchronized static Configuration getNode(String nodeId) {
    currentParser();
    if (mParser == null) {
      return null;
    }
    return mParser.getNode(nodeId);
  }

  public synchronized static String[] getNodeNames() {
    currentParser();
    if (mParser == null) {
      return null;
    }
    return mParser.getNodeNames();
  }

  public synchronized static String[] getIds() {
    currentParser();
    if (mParser == null) {
      return null;
    }
    return mParser.getIds();
  }

  public synchronized static Value get(String targetId) {
    currentParser();
    if (mParser == null) {
      return null;
    }
    return mParser.get(targetId);
  }

  public synchronized static void set(Value value) throws NotSetException {
    currentParser();
    if (mParser != null)  {
      mParser.set(value);
    }
  }

  public synchronized static void configure(Object obj) {
    currentParser();
    if (mParser != null)  {
      mParser.configure(obj);
    }
  }

  public synchronized static void configure(Object obj, String nodeId) {
    currentParser();
    if (mParser != null)  {
      mParser.configure(obj, nodeId);
    }
  }

  public synchronized static void configure(Collection<Object> objs, String nodeId) {
    currentParser();
    if (mParser != null)  {
      mParser.configure(objs, nodeId);
    }
  }

  public synchronized static void clearConfiguration() {
    currentParser();
    if (mParser != null)  {
      mParser.clearConfiguration();
    }
  }

  public synchronized static void clearPlugins() {
    currentParser();
    if (mParser != null)  {
      // Passing null for both arrays is the way all plugins are dropped through the parser's
      // setPlugins.
      mParser.setPlugins(null, null);
    }
  }

  public synchronized static void addPlugin(Configuration config, String group) {
    currentParser();
    if (mParser != null)  {
      // A null config is ignored here and never reaches the parser.
      if (config != null) {
        mParser.addPlugin(config, group);
      }
    }
  }

  public synchronized static void removePlugin(String group) {
    currentParser();
    if (mParser != null)  {
      mParser.removePlugin(group);
    }
  }

  public synchronized static void setPlugins(Configuration[] configs, String[] groups) throws InvalidParameterException {
    currentParser();
    if (mParser != null)  {
      mParser.setPlugins(configs, groups);
    }
  }

  /**
   * Results come back through the two holders, and when no parser is available the holders keep
   * whatever they held.
   */
  public synchronized static void getPlugins(Holder<Configuration[]> configs, Holder<String[]> groups) throws InvalidParameterException {
    currentParser();
    if (mParser != null)  {
      mParser.getPlugins(configs, groups);
    }
  }

  /**
   * An exact string lookup, with no comparison by version order.
   */
  public synchronized static IParser getParser(String version) {
    return mParserMap.get(version);
  }

  public synchronized static void setParser(String version, IParser parser) {
    mParserMap.put(version, parser);
  }

  public synchronized static void removeParser(String version) {
    mParserMap.remove(version);
  }
}

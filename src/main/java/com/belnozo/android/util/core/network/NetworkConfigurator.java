/*
 * Builds Android Wi-Fi network entries from JSON or from explicit arguments, installs them through
 * WifiManager, and waits for connectivity. A JSON object is read into typed options with defaults,
 * secrets flagged as encrypted go through LegacyCipher.decrypt, and everything funnels into the
 * full-argument apply. That method assembles a WifiConfiguration, attaches a proxy by reflection,
 * turns Wi-Fi on, merges the entry with stored networks, saves, and then polls
 * ConnectivityManager. purge removes stored networks by SSID or removes all of them, and save
 * writes back only the keys apply reads. Expected failures are logged and reported as a false
 * return.
 */
package com.belnozo.android.util.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.ArrayMap;
import android.util.Base64;

import com.belnozo.android.util.StopWatch;
import com.belnozo.android.util.core.Disposable;
import com.belnozo.android.util.io.FileSystem;
import com.belnozo.android.util.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkConfigurator implements Disposable
{
    private static final String TAG = "NetworkConfigurator";
    private static final Logger LOGGER = new Logger(TAG);

    /**
     * Maps configuration strings to the integer band codes passed to the reflective
     * setFrequencyBand.
     */
    private static final Map<String, Integer> FREQUENCY_BANDS_AS_INT;
    static
    {
        FREQUENCY_BANDS_AS_INT = new ArrayMap<>();
        FREQUENCY_BANDS_AS_INT.put("auto", 0);
        FREQUENCY_BANDS_AS_INT.put("5ghz", 1);
        FREQUENCY_BANDS_AS_INT.put("2ghz", 2);
    }

    /**
     * Inverse of FREQUENCY_BANDS_AS_INT, used to turn the band read by getFrequencyBand into the
     * default frequency-band string.
     */
    private static final Map<Integer, String> FREQUENCY_BANDS_AS_STRING;
    static
    {
        FREQUENCY_BANDS_AS_STRING = new ArrayMap<>();
        FREQUENCY_BANDS_AS_STRING.put(0, "auto");
        FREQUENCY_BANDS_AS_STRING.put(1, "5ghz");
        FREQUENCY_BANDS_AS_STRING.put(2, "2ghz");
    }

    /**
     * Keys are lowercase, and apply lowercases eap-method before the lookup, so PEAP resolves to
     * 0. The integer is handed directly to WifiEnterpriseConfig.setEapMethod. An unknown name
     * yields null, which aborts the enterprise branch.
     */
    private static final Map<String, Integer> EAP_METHODS;
    static
    {
        EAP_METHODS = new ArrayMap<>();
        EAP_METHODS.put("none", -1);
        EAP_METHODS.put("peap", 0);
        EAP_METHODS.put("tls", 1);
        EAP_METHODS.put("ttls", 2);
        EAP_METHODS.put("pwd", 3);
        EAP_METHODS.put("sim", 4);
        EAP_METHODS.put("aka", 5);
        EAP_METHODS.put("aka-prime", 6);
    }

    /**
     * Looked up the same way as EAP_METHODS, with the integer passed to setPhase2Method; an
     * unknown name also aborts the enterprise branch.
     */
    private static final Map<String, Integer> EAP_PHASE2;
    static
    {
        EAP_PHASE2 = new ArrayMap<>();
        EAP_PHASE2.put("none", 0);
        EAP_PHASE2.put("pap", 1);
        EAP_PHASE2.put("mschap", 2);
        EAP_PHASE2.put("mschapv2", 3);
        EAP_PHASE2.put("gtc", 4);
    }

    /**
     * Keys that apply(JSONObject) reads; save copies only these from the given object, so any
     * other key is dropped from the written file.
     */
    private static final String[] NAMES = new String[] { "essid", "hidden", "mode", "mode-key", "mode-key-encrypted", "eap-method", "eap-phase2", "eap-identity",
                                                         "eap-anonymous-identity", "eap-password", "eap-password-encrypted", "eap-certificate", "proxy-host",
                                                         "proxy-port", "purge", "reconfigure", "sleep-policy", "frequency-band" };

    /**
     * Wi-Fi enabling is polled up to ENABLING_RETRIES times, ENABLING_DELAY ms apart, about 30
     * seconds in all; the same delay paces the connectivity poll in apply.
     */
    private static final int ENABLING_DELAY = 1000;
    private static final int ENABLING_RETRIES = 30;

    private final Context _context;
    private final WifiManager _wifiManager;
    private final ConnectivityManager _connectivityManager;

    /**
     * The WifiManager comes from the application context while ConnectivityManager uses the given
     * context; both are fetched once here and reused by every call.
     */
    public NetworkConfigurator(Context context)
    {
        _context = context;
        _wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        _connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Removes every configured network, since a null SSID matches all entries.
     */
    public boolean purge()
    {
        return purge(null);
    }

    /**
     * Wi-Fi must be on for getConfiguredNetworks to return a list, so it is enabled and waited for
     * first. Returns false as soon as one removal fails; networks already removed in that call are
     * then not followed by saveConfiguration.
     */
    public boolean purge(String ssid)
    {
        try
        {
            boolean enabled = _wifiManager.isWifiEnabled() || _wifiManager.setWifiEnabled(true);
            if(!enabled)
            {
                LOGGER.e("can't enable Wi-Fi");
                return false;
            }

            // The wait ends early on WIFI_STATE_ENABLED but never fails by itself: after the last
            // try the code continues and relies on the null check below.
            for(int i = 0; i < ENABLING_RETRIES; i++)
            {
                LOGGER.d("Wi-Fi state is %d", _wifiManager.getWifiState());

                if(_wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED)
                {
                    break;
                }

                Thread.sleep(ENABLING_DELAY);
            }

            List<WifiConfiguration> networks = _wifiManager.getConfiguredNetworks();
            if(networks == null)
            {
                LOGGER.e("can't query Wi-Fi manager (is Wi-Fi disabled?)");
                return false;
            }

            for(WifiConfiguration network : networks)
            {
                // Stored SSIDs are wrapped in double quotes, so the quotes are stripped before
                // comparing with the plain name; for example "Office" becomes Office.
                String s = network.SSID.replace("\"", "");

                if(ssid != null && !ssid.equals(s))
                {
                    continue;
                }

                boolean removed = _wifiManager.removeNetwork(network.networkId);

                LOGGER.d("network '%s' w/ id #%d %sremoved", s, network.networkId, removed ? "" : "*not* ");

                if(!removed)
                {
                    return false;
                }
            }

            // Removals are persisted only when every matching network was removed.
            if(!_wifiManager.saveConfiguration())
            {
                LOGGER.e("can't save configuration");
                return false;
            }

            return true;
        }
        catch(InterruptedException e)
        {
            LOGGER.e("can't wait for connectivity", e);
            return false;
        }
    }

    /**
     * A null read result short-circuits to false without any parsing.
     */
    public boolean apply(File file, long timeout)
    {
        String s = FileSystem.readFile(file, "UTF-8");
        return s != null && apply(s, timeout);
    }

    /**
     * Malformed JSON is logged and reported as false.
     */
    public boolean apply(String content, long timeout)
    {
        try
        {
            return apply(new JSONObject(content), timeout);
        }
        catch(JSONException e)
        {
            LOGGER.e("invalid configuration file", e);
        }

        return false;
    }

    /**
     * Absent keys fall back to defaults: open mode, no EAP, no proxy, no purge, reconfigure on,
     * and a never-sleep policy. Absent string keys become empty strings, which later mean no
     * certificate and no proxy. A non-hex secret makes LegacyCipher.decrypt throw
     * NumberFormatException, an IllegalArgumentException, so it ends in the catch below and
     * returns false.
     */
    public boolean apply(JSONObject configuration, long timeout)
    {
        try
        {
            String essid = configuration.optString("essid");
            boolean hidden = configuration.optBoolean("hidden", false);

            String mode = configuration.optString("mode", "open");
            String modeKey = configuration.optString("mode-key");
            boolean modeKeyEncrypted = configuration.optBoolean("mode-key-encrypted", false);

            String eapMethod = configuration.optString("eap-method", "none");
            String eapPhase2 = configuration.optString("eap-phase2", "none");

            String eapIdentity = configuration.optString("eap-identity");
            String eapAnonymousIdentity = configuration.optString("eap-anonymous-identity");

            String eapPassword = configuration.optString("eap-password");
            boolean eapPasswordEncrypted = configuration.optBoolean("eap-password-encrypted", false);

            String eapCertificate = configuration.optString("eap-certificate");

            String host = configuration.optString("proxy-host");
            int port = configuration.optInt("proxy-port", 0);

            boolean purge = configuration.optBoolean("purge", false);
            boolean reconfigure = configuration.optBoolean("reconfigure", true);

            int sleepPolicy = configuration.optInt("sleep-policy", Settings.Global.WIFI_SLEEP_POLICY_NEVER);

            String frequencyBand;

            // From Android O the band is fixed to auto and is never applied later. Before O the
            // current band is the fallback; if the reflective read returns -1, which has no
            // string, a missing frequency-band key gives null, and apply later returns false at
            // the band lookup.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                frequencyBand = FREQUENCY_BANDS_AS_STRING.get(0);
            }
            else
            {
                frequencyBand = configuration.optString("frequency-band", FREQUENCY_BANDS_AS_STRING.get(getFrequencyBand(_wifiManager)));
            }

            // decrypt returns its input unchanged when the length, index or checksum check fails,
            // so a plaintext key wrongly flagged as encrypted passes through as is.
            if(modeKeyEncrypted)
            {
                LOGGER.d("decrypting key");

                modeKey = LegacyCipher.decrypt(modeKey);

                LOGGER.d("key decrypted");
            }

            if(eapPasswordEncrypted)
            {
                LOGGER.d("decrypting password");

                eapPassword = LegacyCipher.decrypt(eapPassword);

                LOGGER.d("password decrypted");
            }

            return apply(essid, hidden, mode, modeKey, eapMethod, eapPhase2, eapIdentity, eapAnonymousIdentity, eapPassword, eapCertificate, host, port,
                         purge, reconfigure, sleepPolicy, frequencyBand, timeout);
        }
        catch(IllegalArgumentException e)
        {
            LOGGER.e("illegal argument exception", e);
        }

        return false;
    }

    /**
     * The configuration is built and validated before Wi-Fi is touched, so an unsupported mode,
     * EAP name, certificate or proxy aborts without changing stored networks. eapMethod,
     * eapPhase2, eapCertificate and host must not be null in the branches that use them.
     */
    public boolean apply(String essid, boolean hiddenSSID, String mode, String key, String eapMethod, String eapPhase2, String eapIdentity,
                         String eapAnonymousIdentity, String eapPassword, String eapCertificate, String host, int port, boolean purge, boolean reconfigure,
                         int sleepPolicy, String frequencyBand, long timeout)
    {
        try
        {
            WifiConfiguration conf = new WifiConfiguration();

            conf.status = WifiConfiguration.Status.ENABLED;
            // WifiConfiguration expects a quoted SSID; the merge loop below compares stored
            // entries against this quoted form.
            conf.SSID = String.format("\"%s\"", essid);
            conf.hiddenSSID = hiddenSSID;

            if(mode.equalsIgnoreCase("open"))
            {
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            }
            else if(mode.equalsIgnoreCase("wep-40"))
            {
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);

                // Ten characters is the hex form of a 40-bit key and is passed raw; any other
                // length is quoted so it is treated as an ASCII key, for example 12345 becomes
                // "12345".
                conf.wepKeys[0] = key.length() == 10 ? key : String.format("\"%s\"", key);
                conf.wepTxKeyIndex = 0;
            }
            else if(mode.equalsIgnoreCase("wep-104"))
            {
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

                // Twenty-six characters is the hex form of a 104-bit key and is passed raw; other
                // lengths are quoted as ASCII.
                conf.wepKeys[0] = key.length() == 26 ? key : String.format("\"%s\"", key);
                conf.wepTxKeyIndex = 0;
            }
            else if(mode.equalsIgnoreCase("wpa-psk") || mode.equalsIgnoreCase("wpa2-psk"))
            {
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);

                // A 64-character key is taken as a raw hex PSK; other lengths are quoted as a
                // passphrase, for example secret123 becomes "secret123".
                conf.preSharedKey = key.length() == 64 ? key : String.format("\"%s\"", key);
            }
            else if(mode.equalsIgnoreCase("wpa-eap") || mode.equalsIgnoreCase("wpa2-eap"))
            {
                WifiEnterpriseConfig config = new WifiEnterpriseConfig();

                // Lowercasing makes the names case-insensitive; a null name would throw here.
                Integer method = EAP_METHODS.get(eapMethod.toLowerCase());
                Integer phase2 = EAP_PHASE2.get(eapPhase2.toLowerCase());
                if(method == null || phase2 == null)
                {
                    LOGGER.e("unsupported EAP method or phase 2");
                    return false;
                }

                // EAP configuration
                config.setEapMethod(method);

                // phase 2 configuration
                config.setPhase2Method(phase2);

                // An empty string means no CA certificate and sets null; a non-empty string that
                // parse cannot turn into an X.509 certificate aborts.
                X509Certificate certificate = !eapCertificate.isEmpty() ? parse(eapCertificate) : null;
                if(!eapCertificate.isEmpty() && certificate == null)
                {
                    LOGGER.e("invalid CA certificate");
                    return false;
                }

                config.setCaCertificate(certificate);

                config.setIdentity(eapIdentity);
                config.setAnonymousIdentity(eapAnonymousIdentity);
                config.setPassword(eapPassword);

                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);

                conf.enterpriseConfig = config;
            }
            else
            {
                LOGGER.e("unsupported Wi-Fi mode");
                return false;
            }

            // setProxy returns true when no proxy is requested, so only a failed reflective call
            // stops here.
            if(!setProxy(conf, host, port))
            {
                LOGGER.e("can't set HTTP proxy");
                return false;
            }

            // Same enable-and-wait sequence as purge, needed because getConfiguredNetworks returns
            // null while Wi-Fi is off.
            boolean enabled = _wifiManager.isWifiEnabled() || _wifiManager.setWifiEnabled(true);
            if(!enabled)
            {
                LOGGER.e("can't enable Wi-Fi");
                return false;
            }

            for(int i = 0; i < ENABLING_RETRIES; i++)
            {
                LOGGER.d("Wi-Fi state is %d", _wifiManager.getWifiState());

                if(_wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED)
                {
                    break;
                }

                Thread.sleep(ENABLING_DELAY);
            }

            List<WifiConfiguration> networks = _wifiManager.getConfiguredNetworks();
            if(networks == null)
            {
                LOGGER.e("can't query Wi-Fi manager");
                return false;
            }

            // Every stored network is disabled, including a match. A match on the quoted SSID is
            // case-sensitive and copies its id into conf so the update path is taken; if several
            // match, the last id wins. With purge, non-matching networks are removed, but failed
            // removals are only logged.
            for(WifiConfiguration network : networks)
            {
                boolean disabled = _wifiManager.disableNetwork(network.networkId);

                LOGGER.d("network #%d %sdisabled", network.networkId, disabled ? "" : "*not* ");

                if(network.SSID.equals(conf.SSID))
                {
                    LOGGER.d("updating network #%d", network.networkId);

                    conf.networkId = network.networkId;
                }
                else if(purge)
                {
                    boolean removed = _wifiManager.removeNetwork(network.networkId);

                    LOGGER.d("network #%d %sremoved", network.networkId, removed ? "" : "*not* ");
                }
            }

            int networkId;

            // networkId is still -1 only when no stored network had this SSID. With reconfigure
            // false an existing entry is re-enabled as stored, and the newly built settings are
            // discarded.
            if(conf.networkId == -1)
            {
                LOGGER.d("adding new network");

                networkId = _wifiManager.addNetwork(conf);
            }
            else
            {
                if(reconfigure)
                {
                    LOGGER.d("updating existing network");

                    networkId = _wifiManager.updateNetwork(conf);
                }
                else
                {
                    networkId = conf.networkId;
                }
            }

            // Both addNetwork and updateNetwork return -1 on failure.
            if(networkId == -1)
            {
                LOGGER.e("can't update/add network");
                return false;
            }

            // enableNetwork with true also disables the other networks, and reconnect then
            // associates using the chosen one.
            _wifiManager.disconnect();
            _wifiManager.enableNetwork(networkId, true);
            _wifiManager.reconnect();

            if(!_wifiManager.saveConfiguration())
            {
                LOGGER.e("can't save configuration");
                return false;
            }

            // The return value of putInt is ignored, so a sleep policy that cannot be written does
            // not fail the call.
            Settings.Global.putInt(_context.getContentResolver(), Settings.Global.WIFI_SLEEP_POLICY, sleepPolicy);

            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            {
                // An unknown band string and a null band both give null here and fail the call,
                // after the network has already been saved.
                Integer band = FREQUENCY_BANDS_AS_INT.get(frequencyBand);
                if(band == null || !setFrequencyBand(_wifiManager, band, true))
                {
                    LOGGER.e("can't set frequency band");
                    return false;
                }
            }

            // Polls once per ENABLING_DELAY until the active network reports connected or the
            // StopWatch says timeout has elapsed. True is returned in both cases, so it does not
            // confirm connectivity.
            StopWatch stopWatch = new StopWatch();

            while(!stopWatch.elapsed(timeout))
            {
                NetworkInfo info = _connectivityManager.getActiveNetworkInfo();
                if(info == null || !info.isConnected())
                {
                    Thread.sleep(ENABLING_DELAY);

                    continue;
                }

                LOGGER.d("active network is connected");

                break;
            }

            return true;
        }
        catch(IllegalArgumentException e)
        {
            LOGGER.e("illegal argument exception", e);
        }
        catch(InterruptedException e)
        {
            LOGGER.e("can't wait for connectivity", e);
        }

        return false;
    }

    /**
     * Writes a copy restricted to NAMES; names the input lacks are simply omitted. The result of
     * mkdirs is not checked, and a file that cannot be opened surfaces as an IOException and
     * false.
     */
    public boolean save(File file, JSONObject configuration)
    {
        file.getParentFile().mkdirs();

        try (PrintWriter writer = new PrintWriter(file))
        {
            writer.write(new JSONObject(configuration, NAMES).toString());

            return true;
        }
        catch(IOException e)
        {
            LOGGER.e("i/o exception", e);
        }
        catch(JSONException e)
        {
            LOGGER.e("invalid configuration file", e);
        }

        return false;
    }

    /**
     * Input is base64 without line wrapping. Bad base64 raises IllegalArgumentException and a
     * non-certificate payload raises CertificateException; both yield null.
     */
    private static X509Certificate parse(String content)
    {
        try (InputStream stream = new ByteArrayInputStream(Base64.decode(content, Base64.NO_WRAP)))
        {
            return (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(stream);
        }
        catch(IllegalArgumentException e)
        {
            LOGGER.e("illegal argument exception", e);
        }
        catch(CertificateException e)
        {
            LOGGER.e("certificate exception", e);
        }
        catch(IOException e)
        {
            LOGGER.e("i/o exception", e);
        }

        return null;
    }

    /**
     * An empty host or a non-positive port means no proxy and counts as success. Otherwise the
     * non-public setProxy is called with the STATIC enum constant and a direct ProxyInfo.
     * NoSuchMethodException is caught before its parent ReflectiveOperationException only to log a
     * distinct message.
     */
    private static boolean setProxy(WifiConfiguration conf, String host, int port)
    {
        if(host.isEmpty() || port <= 0)
        {
            return true;
        }

        try
        {
            Class<?> ProxySettings = Class.forName("android.net.IpConfiguration$ProxySettings");
            Method setProxy = WifiConfiguration.class.getMethod("setProxy", ProxySettings, ProxyInfo.class);

            setProxy.invoke(conf, Enum.valueOf((Class)ProxySettings, "STATIC"), ProxyInfo.buildDirectProxy(host, port));

            return true;
        }
        catch(NoSuchMethodException e)
        {
            LOGGER.e("no such method exception", e);
        }
        catch(ReflectiveOperationException e)
        {
            LOGGER.e("reflective operation exception", e);
        }

        return false;
    }

    // getFrequencyBand() is not part of the public API, hence the reflection
    private static int getFrequencyBand(WifiManager wifiManager)
    {
        try
        {
            // Any failure, including a missing method or a non-Integer result, is logged and
            // mapped to -1, for which FREQUENCY_BANDS_AS_STRING has no entry.
            Method method = wifiManager.getClass().getMethod("getFrequencyBand");
            return (Integer)method.invoke(wifiManager);
        }
        catch(Exception e)
        {
            LOGGER.e("exception", e);
        }

        return -1;
    }

    // setFrequencyBand() is not part of the public API, hence the reflection
    private static boolean setFrequencyBand(WifiManager wifiManager, int band, boolean persist)
    {
        try
        {
            // persist is forwarded as given; any reflective failure returns false, which apply
            // reports as a band error.
            Method method = wifiManager.getClass().getMethod("setFrequencyBand", int.class, boolean.class);
            method.invoke(wifiManager, band, persist);
            return true;
        }
        catch(Exception e)
        {
            LOGGER.e("exception", e);
        }

        return false;
    }

    /**
     * Holds nothing that needs releasing, so disposal does nothing.
     */
    @Override
    public void dispose()
    {
    }
}

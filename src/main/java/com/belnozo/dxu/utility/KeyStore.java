/*
 * Wraps a hidden platform keystore object reached by reflection. getInstance must be called first:
 * it fetches the platform singleton and keeps it in the wrapper. Each other method looks up its
 * target method by reflection on every call and invokes it on that object. get, put and delete
 * prefix the key with Credentials.VPN, so put("a", v) stores v under "VPN_a".
 */
package com.belnozo.dxu.utility;

import java.lang.reflect.Method;

public class KeyStore {

	/**
	 * Platform object that every reflective call in this wrapper targets.
	 */
	public final Object androidKeyStore;

	private KeyStore(Object androidKeyStore) {

		this.androidKeyStore = androidKeyStore;
	}

	public static final String keyStore = "android.security.KeyStore";

	/**
	 * Parameter-type arrays for getDeclaredMethod; they must match the hidden method's signature
	 * exactly, or the lookup throws NoSuchMethodException.
	 */
	public static final Class<?>[] paramString = new Class[]{ String.class};
	public static final Class<?>[] paramStringByte = new Class[]{ String.class, byte[].class};

	public static KeyStore getInstance() throws Exception {
		Class<?> keyStoreClass = Class.forName(keyStore);

		Method method = keyStoreClass.getDeclaredMethod("getInstance");
		method.setAccessible(true);
		Object androidKeyStore = method.invoke(keyStoreClass);
		KeyStore wrapper = new KeyStore(androidKeyStore);
		return wrapper;
	}

	public String[] saw() throws Exception {

		Class<?> keyStoreClass = Class.forName(keyStore);

		keyStoreClass.getMethods();
		Method get = keyStoreClass.getDeclaredMethod("saw", paramString);
		get.setAccessible(true);
		// saw is passed only the "VPN_" prefix, and the platform's array is returned as is.
		String[] ret = (String[]) get.invoke(androidKeyStore, Credentials.VPN);
		return ret;
	}

	public boolean delete(String key) throws Exception {
		Class<?> keyStoreClass = Class.forName(keyStore);

		Method get = keyStoreClass.getDeclaredMethod("delete", paramString);
		get.setAccessible(true);
		// The cast unboxes the Boolean returned by invoke.
		boolean ret = (boolean) get.invoke(androidKeyStore, (Credentials.VPN + key));
		return ret;
	}

	public byte[] get(String key) throws Exception {

		Class<?> keyStoreClass = Class.forName(keyStore);

		Method get = keyStoreClass.getDeclaredMethod("get", paramString);
		get.setAccessible(true);
		byte[] ret = (byte[]) get.invoke(androidKeyStore, (Credentials.VPN + key));
		return ret;
	}

	public void put(String key, byte[] value) throws Exception {

		Class<?> cls = Class.forName(keyStore);

		Method put = cls.getDeclaredMethod("put", paramStringByte);
		put.setAccessible(true);
		// The value array goes to the platform as given, under the prefixed key.
		put.invoke(androidKeyStore, (Credentials.VPN + key), value);
	}
}

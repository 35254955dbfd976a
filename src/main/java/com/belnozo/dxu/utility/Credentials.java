/*
 * Uses reflection to reach a hidden platform class, get its singleton through getInstance and call
 * its unlock method with the caller's Context. Any reflection failure propagates as the thrown
 * Exception. It also holds the VPN_ prefix that KeyStore adds to keys.
 */
package com.belnozo.dxu.utility;

import android.content.Context;

import java.lang.reflect.Method;

public class Credentials {

	public static final String credentials = "android.security.Credentials";


	public static void unlock(Context context) throws Exception {
		Class<?> credClass = Class.forName(credentials);

		Method m = credClass.getDeclaredMethod("getInstance");
		m.setAccessible(true);
		Object credInstance = m.invoke(credClass);

		Method unlock = null;
		Method[] methods = credClass.getDeclaredMethods();
		for (Method method: methods) {
			if (method.getName().equals("unlock")) {
				unlock = method;
				break;
			}
		}

		// The first declared method named unlock is used, whatever its parameter list; it is
		// invoked with a single Context argument.
		unlock.setAccessible(true);
		unlock.invoke(credInstance, new Object[]{ context});
	}

	public static String VPN = "VPN_";
}

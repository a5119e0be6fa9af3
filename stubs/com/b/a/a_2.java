/*
 * Stand-in for the root-access check of an outside obfuscated library, kept under the name the code
 * calls. b() reports whether this device grants root: whether an su binary stands on one of the
 * usual paths.
 */
package com.b.a;

import java.io.File;

public class a_2 {

	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
			"/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/su/bin/su" };

	public static boolean b() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}

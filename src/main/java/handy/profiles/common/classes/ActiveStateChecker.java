package handy.profiles.common.classes;

import android.content.Context;

import easy.profiles.v2.ClassBasic;

/**
 * Whether the app's expiry is in force; callers go on only when it is not (as the easy receivers check !appExpired()).
 */
public class ActiveStateChecker {
	public static boolean isActive(Context context) {
		return new ClassBasic().appExpired();
	}
}

package handy.profiles.common.tools;

import android.content.Context;

/**
 * Whether analytics tracking runs; it always does (HiddenApplyProfile tracks without this check).
 */
public class FeatureChecker {
	public static boolean isEnabled(Context context) {
		return true;
	}
}

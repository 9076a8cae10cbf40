/*
 * Attaches one throwable to another as suppressed, using Throwable.addSuppressed when the Android
 * API level is 19 or higher or cannot be read, and the base class's way otherwise.
 */
package app.compat;

import java.lang.reflect.Field;

import checks.Preconditions;
import platform.BaseThrowableSuppressor;

public class ThrowableSuppressor extends BaseThrowableSuppressor {
	@Override public void suppress(Throwable cause, Throwable exception) {
		Preconditions.checkParameterNotNull(cause, "cause");
		Preconditions.checkParameterNotNull(exception, "exception");
		if (isSdkAtLeast(19))
			cause.addSuppressed(exception);
		else
			super.suppress(cause, exception);
	}
	
	private final boolean isSdkAtLeast(int minVersion) {
		Integer version = SdkVersionHolder.sdkVersion;
		// An unknown level, as off Android or when SDK_INT reads as 0, counts as new enough.
		// Example: SDK_INT 18 gives false for 19, so suppress falls back to super.
		if (version == null)
			return true;
		return version >= minVersion;
	}
	
	/**
	 * A holder class, so the reflective read runs once, on first use of isSdkAtLeast.
	 */
	private static final class SdkVersionHolder {
		private SdkVersionHolder() {}
		public static final SdkVersionHolder instance = new SdkVersionHolder();
		public static final Integer sdkVersion;
		
		static {
			// Reads Build.VERSION.SDK_INT reflectively; stays null when it is unavailable or not positive
			//noinspection EmptyCatchBlock
			@SuppressWarnings("DiscouragedPrivateApi") Integer version = null;
			try {		
					Class<?> build = Class.forName("android.os.Build$VERSION");
					Field SDK_INT = build.getField("SDK_INT");
					Object version_obj = SDK_INT.get(null);
					if (version_obj instanceof Integer)
						version = (Integer) version_obj;
				} catch (Throwable e) {}
			sdkVersion = (version != null && version > 0) ? version : null;
		}
	}
}

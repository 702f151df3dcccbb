/*
 * Groups fixed String constants, nine named as keys and one version tag, in a class with a single
 * shared instance reachable through INSTANCE.
 */
package app.update.prefs;

import org.jetbrains.annotations.NotNull;

public final class UpdatePrefKeys {
	@NotNull
	public static final UpdatePrefKeys INSTANCE;

	@NotNull
	public static final String appUpdateFileNameKey = "zennonixAppUpdateFileName";
	@NotNull
	public static final String cachedFromApiVersionKey = "cachedFromAPIVersion";
	@NotNull
	public static final String isUpdateIgnoredKey = "isUpdateIgnored";
	@NotNull
	public static final String lastNetworkResponseKey = "lastNetworkResponse";
	@NotNull
	public static final String nonSupportedUpdateAlertCancelledKey = "nonSupportedUpdateAlertCancelled";
	@NotNull
	public static final String remindMeLaterClicksKey = "remindMeLaterClicks";
	@NotNull
	public static final String updateCheckedVersionKey = "updateCheckedVersion";
	@NotNull
	public static final String updateLastShownDateKey = "updateLastShownDate";
	@NotNull
	public static final String versionTagV2 = "V2";
	@NotNull
	public static final String versionToUpdateKey = "versionToUpdate";

	/**
	 * Private, so the object built in the static initializer is the only instance.
	 */
	private UpdatePrefKeys() {
	}

	static {
		// Runs when the class is first initialized; the constants are compile-time strings, so
		// reading them alone does not require this step.
		UpdatePrefKeys instance = new UpdatePrefKeys();
		INSTANCE = instance;
	}
}

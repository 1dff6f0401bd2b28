package be.ralvorio.ilisa.storage.sharedprefs;

import android.content.Context;

import com.op.android.activities.Environment;

/**
 * This class contains all methods used to save important key-value pairs for
 * the application.
 * 
 * 
 * 
 */
public class EnvironementStorage {

	private static final String KEY_URL = "be.ralvorio.ilisa.environement";
	private static final String KEY_URL_LOGIN = "be.ralvorio.ilisa.environement.login";
	private static final String KEY_URL_PWD = "be.ralvorio.ilisa.environement.password";

	/**
	 * Map a backend environement name to the payment environment: TEST when
	 * the name is TEST (ignoring case), PRODUCTION otherwise.
	 */
	public static com.op.android.activities.Environment getOgoneEnvironement(
			String backendEnvironement) {
		// Comparison ignores case and accepts null: "test" maps to TEST, while null, "acc" or any
		// other value maps to PRODUCTION.
		if (Environment.TEST.name().equalsIgnoreCase(backendEnvironement)) {
			return com.op.android.activities.Environment.TEST;
		}
		return com.op.android.activities.Environment.PRODUCTION;
	}

	/**
	 * Get the globally used backend environement.
	 * 
	 * @param ctx
	 *            The context of the application.
	 * @return The current environement.
	 */
	public static String getBackendEnvironement(Context ctx) {
		// Null until setBackendEnvironement has been called.
		return NmbsBaseStorage.getSharedPreferences(ctx).getString(KEY_URL,
				null);
	}

	/**
	 * Set a backend environement to this application.
	 * 
	 * @param ctx
	 *            The current context.
	 * @param newEnv
	 *            The environment.
	 */
	public static void setBackendEnvironement(Context ctx, String newEnv) {
		NmbsBaseStorage.getSharedPreferences(ctx).edit()
				.putString(KEY_URL, newEnv).commit();
	}

	/**
	 * Get the globally used backend environement login.
	 * 
	 * @param ctx
	 *            The context of the application.
	 * @return The current login as "login:password".
	 */
	public static String getBackendEnvironementLogin(Context ctx) {
		// The default is returned whenever no login has been stored; callers receive a single
		// "login:password" string.
		return NmbsBaseStorage.getSharedPreferences(ctx).getString(
				KEY_URL_LOGIN,
				"YOUR_LOGIN:YOUR_PASSWORD");
	}

	/**
	 * Set the backend environement login of this application.
	 * 
	 * @param ctx
	 *            The current context.
	 * @param newEnvLogin
	 *            The login.
	 * @param newEnvPwd
	 *            The password.
	 */
	public static void setBackendEnvironementLogin(Context ctx,
			String newEnvLogin, String newEnvPwd) {
		// Login and password are stored as one string joined by ':'. A colon inside the login
		// cannot be told apart from the separator, and a null part is stored as the text "null".
		NmbsBaseStorage.getSharedPreferences(ctx)
				.edit()
				.putString(KEY_URL_LOGIN, newEnvLogin + ":" + newEnvPwd)
				.commit();
	}

}

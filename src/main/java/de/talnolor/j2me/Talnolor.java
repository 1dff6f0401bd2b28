/*
 * Acts as the application's entry point and central dispatcher: it runs the startup sequence,
 * routes timetable requests to local routing, offline data or a network task, and switches screens
 * by posting runnables through MidletBase. runStartup migrates the database file, loads the config
 * table and checks its DATA_VERSION, handles a first start after a version change, copies plan
 * data files when the bundled stamp changes, chooses the start screen (possibly wrapped in info
 * messages) and builds the named screen stacks. The static fields are shared state: instance and
 * config must be set by startApp and runStartup before the version, option and has*Server helpers
 * can be used, because those helpers dereference them.
 */
package de.talnolor.j2me;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import de.talnolor.android.ModeSwitch;
import de.talnolor.android.OfflineConnectionBuilder;
import de.talnolor.android.OfflineDataRequest;
import de.talnolor.android.OfflineTimetable;
import de.talnolor.android.RequestRefiner;
import de.talnolor.android.ServiceManager;
import de.talnolor.android.compat.app.MidletBase;
import de.talnolor.android.compat.storage.DatabaseStore;
import de.talnolor.android.compat.ui.ImageResource;
import de.talnolor.android.compat.ui.ScreenManager;
import de.talnolor.android.compat.ui.StationSelector;
import de.talnolor.android.compat.ui.UiConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class Talnolor extends MidletBase {

	/**
	 * Assigned in startApp; getVersion and hasOption call methods on it, so both need startApp to
	 * have run first.
	 */
	public static Talnolor instance; // MIDlet instance

	/* Icons/Images */
	public static ImageResource logoImage;
	public static ImageResource backImage;

	/* Sessions */
	public static Session session; // current session

	/* Screens */
	public static ConnectionScreen defaultScreen;
	public static DepartureScreen departureScreen; // Abfahrtstafel
	public static int displayWidth, displayHeight;
	/**
	 * Filled by runStartup from the "config" table; every helper below that calls
	 * config.containsKey would throw a NullPointerException if called before that.
	 */
	public static Hashtable config; // Configuration Hashtable
	static MainScreen mainScreen = null;
	static Class screenClass = null; // Class of startscreen

	/**
	 * Maps a stack name to a java.util.Stack of screens; runStartup adds "connection" only if
	 * absent, but replaces "location", "departure", "favorites" and "news" with fresh stacks on
	 * each run.
	 */
	static HashMap stacks = new HashMap();
	static String currentStackName = null;

	public static final int defaultFlag = UiConstants.DEFAULT_FLAG;

	/**
	 * Set to true by runStartup when the startup task reports itself as silent.
	 */
	private static boolean useOfflineData = false;

	@Override
	public void startApp() {
		// Set first so that everything started from here can reach the instance through the static
		// field.
		instance = this;

		// No screen is shown yet: run the startup
		if (ScreenManager.getInstance(this).getCurrentScreen() == null) {
			try {
				// A missing or unreadable logo is tolerated; the field just stays null.
				logoImage = ImageResource.load("/logo.png");
			} catch (Exception e) {
				//  No logo found
				logoImage = null;
			}
			Command.initialize();
			showView(new StartupTask(), null, "start", 12);
		} else {
			// Resume path: the screen already shown is posted again instead of repeating the
			// startup.
			showView(ScreenManager.getInstance(this).getCurrentScreen(), null, 9);
		}
	}

	public static StationSelector newStartScreen() {
		return new ConnectionScreen();
	}

	public static String getConnectionStack() {
		return "connection";
	}

	public static void runStartup(StartupTask startUp) {
		// Progress runs 0, 25, 40, 50, 65, 70, then 75 to 90 while plan data is copied, and
		// finally 100.
		startUp.setProgress(0);

		// Trace of the retry loop: a first pass with DATA_VERSION "4" exits with tryCount 1. On a
		// mismatch the cache is cleared and the table is reloaded. After two mismatching passes
		// tryCount is 2, so the third pass shows the internal resource error and returns.
		int tryCount = 0;
		boolean updateConfig = false;
		boolean versionMatches;

		// Runs before any KeyValueStore is opened in this method, so DatabaseStore.externalFile is
		// already decided when the stores are used.
		migrateDatabase();

		do {
			displayWidth = startUp.getDisplayWidth();
			displayHeight = startUp.getDisplayHeight();
			Options.loadDefaults();

			startUp.setProgress(25);
			config = ResourceLoader.loadTable("config");
			String dv = (String) config.get("DATA_VERSION");

			if (tryCount == 2) {
				showMainScreen(new MessageScreen("ERROR",
						"Startup Error (Internal Resource Problem)",
						new ResourceErrorAction(), 0));
				return;
			}

			// A config table without DATA_VERSION ends startup on an error screen, and no stacks
			// are built.
			if (dv == null) {
				showMainScreen(new MessageScreen("ERROR",
						"Startup Error " + 306 + " (DATA_VERSION)",
						new DataVersionErrorAction(), 0));
				return;
			}

			if (!dv.equals("4")) {
				versionMatches = false;
				// Remembered for the end of startup: any mismatch shows TALNOLOR_INFO_RESET before
				// the start screen.
				updateConfig = true;
				// The cache is cleared before the next pass reloads the config table.
				KeyValueStore.clearCache();
			} else {
				versionMatches = true;
			}

			tryCount++;
		} while (!versionMatches);

		startUp.setProgress(40);

		try {
			backImage = ImageResource.load("/back.png");
		} catch (Exception e) {
			// No back image found
			backImage = null;
		}

		startUp.setProgress(50);

		// Check if a new version is installed
		KeyValueStore store = KeyValueStore.open("firststart");
		String version = store.get("version");
		boolean first_start = false;

		// A first start means there is no stored version or it differs from MIDlet-Version. The
		// i18n and MyCalendar stores are dropped, the new version is stored so the next launch is
		// not treated as first, and defaults and mode are reset.
		if (version == null || !version.equals(Talnolor.getVersion())) {
			first_start = true;
			KeyValueStore.delete("i18n");
			KeyValueStore.delete("MyCalendar");

			store = KeyValueStore.open("firststart");
			store.put("version", Talnolor.getVersion());
			Talnolor.setUpdateVersion("");
			Options.loadDefaults();

			if (isOfflineDataEnabled()) {
				OfflineTimetable.reset();
			}

			ModeSwitch.setMode(0);
		}

		if (config.containsKey("UPDATE_JAD") || Talnolor.getUpdateVersion().equals("")) {
		} else {
			Talnolor.setUpdateVersion("");
		}

		Command.initialize();
		// If the resources fail to load, only the error screen is posted; the rest of startup,
		// including building the stacks, is skipped.
		if (!ResourceLoader.loadAll()) {
			showMainScreen(new MessageScreen("ERROR",
					"Can't load resources",
					new LoadErrorAction(),
					0));
		} else {
			startUp.setProgress(65);
			// The "firststart" key is written further down, so the first-start task is only
			// created on a run before that key exists.
			if (!store.contains("firststart")) {
				new FirstStartTask();
			}
			startUp.setProgress(70);

			// compare the resource stamp with the stored one
			byte[] stamp = null;
			String stampValue = null;
			if ((stamp = ResourceLoader.readBytes("/stamp")) != null)
				stampValue = ByteUtils.decode(stamp);
			String oldStamp = store.get("stamp");

			// Plan data is copied only when a /stamp resource exists and its decoded value differs
			// from the stored one. The new stamp is stored before the copies start.
			if (stampValue != null
					&& (oldStamp == null || !stampValue.equals(oldStamp))) {
				store.put("stamp", stampValue);
				PlanData.copyDataFile("/plandata");
				startUp.setProgress(75);

				PlanData.copyDataFile("/plandata1");
				startUp.setProgress(80);
				// Copies /plandata2, /plandata3 and so on until copyDataFile returns false. With
				// integer division the progress is 85 for 2, 87 for 3, 88 for 4 and 5, and 89 for
				// 6 to 10, then it stays at 90.
				int dbFactor = 2; // factor for progress
				while (PlanData
						.copyDataFile("/plandata" + dbFactor)) {
					startUp.setProgress(90 - (10 / dbFactor));
					dbFactor++;
				}
			}

			// Offline timetable loading is handed to the UI thread when config enables it and no
			// timetable is loaded yet. Unlike isOfflineDataEnabled, this test does not check
			// OfflineTimetable.available.
			if (config.containsKey("USE_OFFLINE_DATA")
					&& ((String) config.get("USE_OFFLINE_DATA")).equals("1")
					&& !OfflineTimetable.isLoaded()) {
				Runnable runnable = new OfflineDataRunnable();
				MidletBase.activity.runOnUiThread(runnable);
			}

			startUp.setProgress(90);
			if (startUp.isSilent())
				useOfflineData = true;

			// Marks the first start as handled; only on that run does a silent startup also turn
			// on simple command mode.
			if (store.contains("firststart") == false) {
				store.put("firststart", "yes");
				if (startUp.isSilent()) {
					Command.setSimpleMode(true);
				}
			}
			startUp.setProgress(100);

			StationSelector startScreen = newStartScreen();
			// Records the class of the default start screen even when a saved screen replaces it
			// below.
			screenClass = startScreen.getClass();

			initialized = true;
			StationSelector currentScreen = getSavedScreen();
			if (currentScreen != null)
				startScreen = currentScreen;

			// On a first start, unless the text is the placeholder "---", the start screen is
			// wrapped in an info message whose command then shows the real start screen on the
			// connection stack.
			if (first_start == true) {
				// Show some info on the first run
				if (!ResourceLoader.getString("TALNOLOR_INFO_FIRST").equals(
						"---")) {
					ShowScreenCommand startScreenCommand =
							new ShowScreenCommand(startScreen,
									getConnectionStack(),
									12);
					startScreen = new MessageScreen(ResourceLoader.getString("CAP_INFO"),
							ResourceLoader.getString("TALNOLOR_INFO_FIRST"),
							startScreenCommand, 0);
				}
			}

			String startScreenText = store.get("starttext");
			String shownStartscreenText = store
					.get("starttextshown");

			// The start text is shown once for each distinct value, because starttextshown keeps
			// the last one shown. If the first-start info is also present, this message becomes
			// the outer one: start text, then first-start info, then the start screen.
			if (startScreenText != null
					&& (shownStartscreenText == null
					|| !shownStartscreenText.equals(startScreenText))) {

				// A MainScreen, such as a wrapping MessageScreen, is reshown as a main screen; any
				// other screen goes onto the connection stack.
				ShowScreenCommand ssc = startScreen instanceof MainScreen ?
						new ShowScreenCommand((MainScreen) startScreen) :
						new ShowScreenCommand(startScreen, Talnolor.getConnectionStack(),
								12);

				startScreen = new MessageScreen(ResourceLoader.getString("CAP_INFO"), startScreenText, ssc, 0);

				store.put("starttextshown", startScreenText);

			}

			// With no pending update, or one equal to the running version or already asked about,
			// the start screen is shown directly. If the DATA_VERSION loop found a mismatch, the
			// TALNOLOR_INFO_RESET message is shown first.
			if (Talnolor.getUpdateVersion().equals("") ||
					Talnolor.getUpdateVersion().equals(getVersion()) ||
					Talnolor.getUpdateVersion().equals(Talnolor.getUpdateVersionAsked())) {
				if (!updateConfig) {
					if (startScreen instanceof MainScreen) {
						showMainScreen((MainScreen) startScreen);
					} else {
						showView(startScreen,
								null,
								Talnolor.getConnectionStack(),
								12);
					}
				} else {
					ShowScreenCommand ssc = startScreen instanceof MainScreen ?
							new ShowScreenCommand((MainScreen) startScreen) :
							new ShowScreenCommand(startScreen,
									Talnolor.getConnectionStack(),
									12);

					showMainScreen(new MessageScreen(ResourceLoader.getString("CAP_INFO"),
							ResourceLoader.getString("TALNOLOR_INFO_RESET"),
							ssc, 0));
				}

			} else {
				// The asked version is stored so that the next start takes the first branch
				// instead of asking again.
				Talnolor.setUpdateVersionAsked(Talnolor.getUpdateVersion());
				showMainScreen(new UpdateConfirmScreen(startUp,
						ResourceLoader.getString("UPD_ASK_UPDATE") + " ("
								+ Talnolor.getVersion()
								+ "->" + Talnolor.getUpdateVersion() + ")",
						0,
						ResourceLoader.getString("CMD_YES"),
						ResourceLoader.getString("CMD_NO")));
			}

			// Push the initial screens on the stacks
			if (!stacks.containsKey("connection")) {
				Stack connectionStack = new Stack();
				connectionStack.push(new ConnectionScreen());
				stacks.put("connection", connectionStack);
			}

			Stack locationStack = new Stack();
			LocationInput locationInput = new LocationInput();
			locationInput.setType(98);
			locationStack.push(new LocationScreen(locationInput, null));
			stacks.put("location", locationStack);

			Stack departureStack = new Stack();
			departureStack.push(new DepartureScreen(null));
			stacks.put("departure", departureStack);

			Stack favoritesStack = new Stack();
			favoritesStack.push(new FavoritesScreen(0, 1, null));
			stacks.put("favorites", favoritesStack);

			Stack newsStack = new Stack();
			newsStack.push(new NewsScreen(null));
			stacks.put("news", newsStack);
		}
	}

	public static void startRequest(Request request,
									StationSelector source) {
		startRequestWithHandler(request, source, null);
	}


	public static void startRequestWithHandler(Request request,
											   StationSelector source,
											   Handler handler) {

		Options options = request.getOptions();

		// The fallback Options are used only for the canRoute checks; the screens created below
		// still take request.getOptions().
		options = options == null ? new Options() : options;

		PlanData.checkLocations(
				request.getOrigin(),
				request.getDestination());

		if (request.getType() == 2)
			request.setExtended(true);

		// Local handling is chosen when the app is in offline mode, in online mode without a
		// network, or when the request is offline-only, and PlanData can route it or the offline
		// timetable supports it. Example: online mode, no network and canRoute true posts a hint
		// and routes locally.
		if (((ConnectionSettings.isOnlineMode() && !Talnolor.isNetworkAvailable())
				|| ConnectionSettings.isOnlineMode() == false
				|| request.isOfflineOnly())
				&& (PlanData.canRoute(request, options)
				|| OfflineTimetable.supports(request))) {

			if (ConnectionSettings.isOnlineMode()
					&& !Talnolor.isNetworkAvailable()
					&& !request.isOfflineOnly()) {
				MidletBase.activity.runOnUiThread(new OfflineHintRunnable());
			}

			Handler resultHandler;
			if (handler == null) {
				// With no caller handler, a new active Session and screen supply the handler:
				// ListScreen for type 1, ResultScreen for type 0. Any other type leaves
				// resultHandler null.
				if (request.getType() == 1) {
					Session listSession = new Session(request, null, null, null);
					listSession.setActive(true);
					ListScreen listScreen = new ListScreen(listSession, source);
					listScreen.setOptions(new Options());
					resultHandler = listScreen.getHandler();
				} else if (request.getType() == 0) {
					Session resultSession = new Session(request, null, null, null);
					resultSession.setActive(true);
					ResultScreen resultScreen = new ResultScreen(resultSession, source);
					resultScreen.setOptions(new Options());
					resultHandler = resultScreen.getHandler();
				} else {
					resultHandler = handler;
				}
			} else {
				resultHandler = handler;
			}

			// Do the request in async mode, if a handler is available
			if (resultHandler != null) {
				resultHandler.confirm(ResourceLoader.getString("CP2W_ASK_INET"),
						new StartupTask(request, source, true),
						source,
						true);
			} else {
				showView(new StartupTask(request, source),
						null,
						"start",
						12);
			}

		} else if (ConnectionSettings.isOnlineMode() == false
				&& request.getType() == 0
				&& isOfflineDataEnabled()) {

			RequestRefiner worker = new RequestRefiner(request, source);

			// This block runs only when refineInBackground returns false. The fallbacks are: fetch
			// missing offline data, show loaded connections, go to a server if one is configured
			// and the request allows it, or show CORE_NO_CONNECTIONS.
			if (worker.refineInBackground() == false) {

				if (!OfflineTimetable.hasData(request)) {
					new OfflineDataRequest(request, source);
				} else if (OfflineTimetable.loadConnections(request)) {

					FavoritesScreen.addRequest(request);
					OfflineConnectionBuilder builder =
							new OfflineConnectionBuilder(request);
					session = new Session(request, null, null, builder);

					ResultScreen reportScreen;
					// An existing ResultScreen source is reused rather than stacking a new one.
					if (source instanceof ResultScreen) {
						reportScreen = (ResultScreen) source;
					} else {
						reportScreen = new ResultScreen(session, source);
					}

					session.setOptions(request.getOptions());
					reportScreen.setOptions(request.getOptions());

					showView(reportScreen, source, 7);
				} else if (hasP2wOrTalnolorServer()
						&& !request.isOfflineOnly()) {
					// use internet
					new ConnectTask(handler, request, source, 20);
				} else {
					showMainScreen(new MessageScreen(ResourceLoader.getString("CAP_HINT"),
							ResourceLoader.getString("CORE_NO_CONNECTIONS"),
							new NoConnectionsAction(source), 0));
				}
			}
		} else {

			// The network path first drops the current session.
			clearCurrent();

			if (!PlanData.canRoute(request, options)) {

				// Check if the default options are better then the adapted ones
				Options defaultOptions = new Options();
				if (defaultOptions.getLevel() < options.getLevel()
						&& PlanData.canRoute(request, defaultOptions)
						&& hasP2wOrTalnolorServer()) {

					// The request is sent in a Vector with the extra argument and the method
					// returns, so the single-request ConnectTask below is skipped.
					Vector requestVector = new Vector();
					requestVector.addElement(request);

					new ConnectTask(handler, requestVector, source,
							20,
							2);

					return;
				}
			}

			if (hasP2wOrTalnolorServer()) {

				// Internet connection required...
				new ConnectTask(handler, request, source, 20);

			} else
				showMainScreen(new MessageScreen(ResourceLoader.getString("CAP_HINT"),
						ResourceLoader.getString("TALNOLOR_SERVER_ERROR_1"),
						new ServerErrorAction(source), 0));
		}
	}

	public static void startSession(
			StartupTask task,
			Request request,
			StationSelector source) {

		// Progress steps are 10, 30, 50, 75 and 100.
		task.setProgress(10);

		// The offline builder is used only when offline data is enabled and the timetable supports
		// the request; otherwise a ConnectionBuilder is created.
		if (isOfflineDataEnabled() && OfflineTimetable.supports(request)) {
			OfflineConnectionBuilder offlineBuilder = new OfflineConnectionBuilder(request);
			task.setProgress(30);

			FavoritesScreen.addRequest(request);
			task.setProgress(50);

			session = new Session(request, null, null, offlineBuilder);
		} else {
			ConnectionBuilder builder;
			try {
				builder = new ConnectionBuilder(request);
			} catch (final Throwable e) {
				// If the builder cannot be created, the error text is shown and the method returns
				// before session is assigned, so the previous session stays in place.
				Talnolor.showMainScreen(new MessageScreen(ResourceLoader.getString("CAP_ERROR"), e.getMessage(),
						new SessionErrorAction(source), 0));
				return;
			}

			task.setProgress(30);

			FavoritesScreen.addRequest(request);
			task.setProgress(50);
			session = new Session(request, null, builder, null);
		}

		session.setActive(true);

		task.setProgress(75);

		// Type 0 gets a ResultScreen and every other type a ListScreen; both share the new session
		// and the request's options.
		if (request.getType() == 0) {
			ResultScreen list = new ResultScreen(session, source);
			session.setOptions(request.getOptions());
			list.setOptions(
					request.getOptions());

			task.setProgress(100);
			showView(list, source, 7);

		} else {
			ListScreen list = new ListScreen(session, source);
			session.setOptions(request.getOptions());
			list.setOptions(
					request.getOptions());
			task.setProgress(100);
			showView(list, source, 7);
		}


	}

	/**
	 * Drops the only static reference to the session and asks for garbage collection.
	 */
	public static void clearCurrent() {
		session = null;
		System.gc();
	}

	@Override
	public void pauseApp() {
		// Location updates and background tasks are stopped before the pause is reported; services
		// are stopped after it.
		LocationScreen.stopUpdates();

		BackgroundTasks.getInstance().stopAll();

		notifyPaused();

		ServiceManager.getInstance().stopAll();
	}

	@Override
	public void destroyApp(boolean unloading) {
		notifyDestroyed();
	}

	public void reload() {
		// Only calls destroyApp(true), which reports the app as destroyed.
		destroyApp(true);
	}

	public static void showView(StationSelector toShow,
						 StationSelector parent,
						 String stack,
						 int command,
						 boolean storeScreen) {
		// The timer logs measure only the call to MidletBase.post, not the showing of the screen.
		Log.w("Talnolor Log", "showView - next:" + toShow + " current:" + parent + " stack:" + stack + " mode:" + command + " change:" + storeScreen);
	    final long start = System.currentTimeMillis();
	    Log.e("Talnolor Timer Log", "start at " + start);

	    Runnable r = new ShowViewRunnable(stack, parent, toShow, command, storeScreen);
		MidletBase.post(r);
	    Log.e("Talnolor Timer Log", "end after " + (System.currentTimeMillis() - start) + "ms");
	}

	public static void showView(
			StationSelector toShow,
			StationSelector parent,
			int command) {
		// No stack name is given here; the screen is stored.
		showView(toShow, parent, null, command, true);
	}

	public static void showView(
			StationSelector toShow,
			StationSelector parent,
			String stack,
			int command) {
		showView(toShow, parent, stack, command, true);
	}

	public static void showMainScreen(MainScreen screen) {
		MidletBase.post(new ShowMainRunnable(screen));
	}

	public static void showStack(String stack) {
		final long start = System.currentTimeMillis();
		Log.w("Talnolor Log", "showStack:" + stack);
		Log.e("Talnolor Timer Log", "start at " + start);
	    MidletBase.post(new ShowStackRunnable(stack));
		Log.e("Talnolor Timer Log", "end after " + (System.currentTimeMillis() - start)  + "ms");
	}

	/**
	 * When toShow is false and a main screen is set, its visible screen is returned. Otherwise the
	 * top of the current named stack is returned, which throws if currentStackName has no stack or
	 * the stack is empty.
	 */
	public static StationSelector getCurrentScreen(boolean toShow) {
		return !toShow && mainScreen != null ?
				mainScreen.getVisibleScreen() :
				(StationSelector) ((Stack) stacks.get(currentStackName)).peek();
	}

	public static MainScreen getMainScreen() {
		return mainScreen;
	}

	public static String getCurrentStackName() {
		return currentStackName;
	}

	public static String getVersion() {
		// Reads the MIDlet-Version app property through instance.
		return instance.getAppProperty("MIDlet-Version");
	}

	public static void addClientInfo(ClientInfo info) {

		info.put("androidversion", getVersion());

		// Only androidversion is always added; the other keys need the microedition.platform
		// property. clientSystem becomes, for example, "Android8" when getSdkVersion returns 8.
		if (System.getProperty("microedition.platform") != null) {
			info.put("htype", System.getProperty("microedition.platform"));
			info.put("hcount", String.valueOf(PlanData.getRequestCount()));

			if (Talnolor.config.containsKey("CLIENTLAYOUT")) {
				info.put("clientLayout", (String) Talnolor.config.get("CLIENTLAYOUT"));
			}

			info.put("clientType", "ANDROID");
			info.put("clientDevice", System.getProperty("microedition.platform"));
			info.put("clientSystem", "Android" + de.talnolor.j2me.Talnolor.getSdkVersion());
		}
	}

	public static String getEmptyString(ConnectionData data) {
		return "";
	}

	public static void setUpdateVersion(String version) {
	}

	public static String getUpdateVersion() {
		String version = "";
		return version;
	}

	public static void setUpdateVersionAsked(String version) {
		KeyValueStore store = KeyValueStore.open("firststart");
		store.put("UpdateVersionAsked", version);
	}

	/**
	 * Returns "" when nothing is stored, so the equals checks in runStartup never get null.
	 */
	public static String getUpdateVersionAsked() {
		KeyValueStore store = KeyValueStore.open("firststart");
		if (store.get("UpdateVersionAsked") != null) {
			return store.get("UpdateVersionAsked");
		}
		return "";
	}

	public static boolean accept(Candidate ce) {
		return true;
	}

	public static void storeMode(boolean setVal) {
		KeyValueStore store = KeyValueStore.open("firststart");
		if (setVal) {
			// The mode is kept as "1" or "0" under "modus" in the firststart store.
			store.put("modus", "1");
		} else {
			store.put("modus", "0");

		}
	}

	public static Command createBackCommand() {
		// Uses backImage, which is null when /back.png could not be loaded.
		Command backCommand = new Command(new ImageItem(Talnolor.backImage),
				ResourceLoader.getString("CMD_BACK"));
		backCommand.setTextKey("TA_BACK");
		backCommand.setIconName("back");
		return backCommand;
	}

	public static boolean hasTrServer() {
		// Each of these server checks tests only whether the key is present, not its value.
		return Talnolor.config.containsKey("URL_TR_SERVER");
	}

	public static boolean hasFwServer() {
		return Talnolor.config.containsKey("URL_FW_SERVER");
	}

	public static boolean hasLocationServer() {
		return Talnolor.config
				.containsKey("URL_LOCATION_SERVER");
	}

	public static boolean hasPoiServer() {
		return Talnolor.config.containsKey(
				"URL_POI_SERVER");
	}

	public static boolean hasWapServer() {
		return Talnolor.config.containsKey("URL_WAP_SERVER");
	}

	public static boolean hasRealtimeServer() {
		return Talnolor.config
				.containsKey(
						"URL_REALTIME_SERVER");
	}

	public static boolean hasEzServer() {
		return Talnolor.config
				.containsKey(
						"URL_EZ_SERVER");
	}

	public static boolean hasAbfahrtstafelServer() {
		return Talnolor.config
				.containsKey(
						"URL_ABFAHRTSTAFEL_SERVER");
	}

	public static boolean hasP2wServer() {
		return Talnolor.config
				.containsKey(
						"URL_P2W_SERVER");
	}

	public static boolean hasTalnolorServer() {
		return Talnolor.config
				.containsKey(
						"URL_TALNOLOR_SERVER");
	}

	public static boolean hasP2wOrTalnolorServer() {
		return hasP2wServer() || hasTalnolorServer();
	}

	public static boolean hasOption(String optionName) {
		return instance.hasAppProperty(optionName);
	}

	public static boolean isOfflineDataEnabled() {
		// Needs USE_OFFLINE_DATA to be exactly "1" and OfflineTimetable.available to be true.
		return Talnolor.config.containsKey(
				"USE_OFFLINE_DATA")
				&& ((String) Talnolor.config.get(
				"USE_OFFLINE_DATA")).equals(
				"1")
				&& OfflineTimetable
				.available;
	}

	public static boolean isNetworkAvailable() {
		boolean status;
		ConnectivityManager cm = (ConnectivityManager) MidletBase.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no ConnectivityManager the method reports a network, so the user interface is not
		// blocked.
		if (null == cm) {
			// return 'true' on error, to not block user interface
			return true;
		}
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// mobile network available ?
		if ((null != mobile)
				&& (mobile.isConnectedOrConnecting() == true)) {
			status = true;
		}

		// wifi network available ?
		else if (null != wifi) {
			status = wifi.isConnectedOrConnecting();
		} else {
			// no network info: do not block
			status = true;
		}

		return status;
	}

	private static boolean isExternalStorageApp() {
		try {
			// Reads ApplicationInfo.flags and FLAG_EXTERNAL_STORAGE by reflection and tests that
			// bit; any exception gives false.
			final Class clazz = MidletBase.activity.getClass();
			final Method method = clazz
					.getMethod("getApplicationInfo", (Class[]) null);

			final Object aInfo = method.invoke(MidletBase.activity,
					(Object[]) null);
			final int externalStorageFlag = (Integer) aInfo.getClass()
					.getField("FLAG_EXTERNAL_STORAGE").get(aInfo);

			final int flags = (Integer) aInfo.getClass().getField("flags")
					.get(aInfo);

			return (flags & externalStorageFlag) == externalStorageFlag;
		} catch (final Exception e) {
		}

		return false;

	}

	private static void migrateDatabase() {

		// Moves the database file to the side chosen by isExternalStorageApp and records the
		// result in DatabaseStore.externalFile.
		File internalDb = MidletBase.activity
				.getDatabasePath("talnolor_android.db");
		// make sure the parent dir exists
		internalDb.getParentFile().mkdirs();

		File externalDbDir = null;
		File externalDb = null;
		// The external location exists only when storage is mounted; otherwise externalDb stays
		// null and no external copy can happen.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			externalDbDir = new File(Environment.getExternalStorageDirectory()
					.toString()
					+ File.separator
					+ "Android"
					+ File.separator
					+ "data"
					+ File.separator
					+ MidletBase.activity.getPackageName()
					+ File.separator
					+ "files");

			externalDbDir.mkdirs();

			externalDb = new File(externalDbDir, "talnolor_android.db");
		}

		boolean external = isExternalStorageApp();

		boolean hasInternalDb = internalDb.exists();
		boolean hasExternalDb = externalDb != null && externalDb.exists();

		File src = null;
		File dst = null;

		// A move happens only when the file exists on the side that is not chosen. If both files
		// exist, the chosen side is overwritten.
		if (hasInternalDb && external) {
			src = internalDb;
			dst = externalDb;
		} else if (hasExternalDb && !external) {
			src = externalDb;
			dst = internalDb;
		}

		// copy
		if (src != null && dst != null) {
			FileInputStream fis = null;
			FileOutputStream fos = null;

			try {
				int buffSize = 2048;
				byte[] buff = new byte[buffSize];

				if (!dst.exists()) {
					dst.createNewFile();
				}

				fis = new FileInputStream(src);
				fos = new FileOutputStream(dst);

				int len = -1;
				// read returns -1 at end of stream, which ends the loop; the buffer holds 2048
				// bytes per read.
				while ((len = fis.read(buff)) >= 0) {
					fos.write(buff, 0, len);
				}

				// The source is deleted only after the whole file has been copied.
				src.delete();
			} catch (IOException e) {
				// don't delete src, do delete dst
				try {
					dst.delete();
				} catch (Exception e1) {
				}

				// keep using the database where it still is
				DatabaseStore.externalFile = src == externalDb ? externalDb : null;
				return;
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (Exception e) {

					}
				}

				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {

					}
				}

			}
		}

		// Reached after a successful move or when no move was needed.
		DatabaseStore.externalFile = external ? externalDb : null;

	}

	public static int getSdkVersion() {
		// Tries SDK_INT first, then parses the SDK string; returns -1 if both fail.
		int version = -1;
		try {
			Field f = Build.VERSION.class.getField("SDK_INT");
			version = f.getInt(null);
		} catch (Exception e) {
		}

		if (version == -1) {
			try {
				Field f = Build.VERSION.class.getField("SDK");
				String ver = (String) f.get(null);
				version = Integer.parseInt(ver);
			} catch (Exception e) {

			}
		}

		return version;
	}

	public static boolean isMenuBarEnabled() {
		// The menu bar needs a display density above 0.8, an SDK version above 3 and
		// ENABLE_MENU_BAR set to "1" in config.
		return activity.getResources().getDisplayMetrics().density > 0.8
				&& Talnolor.getSdkVersion() > 3
				&& Talnolor.config.containsKey("ENABLE_MENU_BAR")
				&& Talnolor.config.get("ENABLE_MENU_BAR")
				.equals("1");
	}
}

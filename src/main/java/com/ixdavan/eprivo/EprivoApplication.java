/*
 * Records itself as a static singleton when the process starts, then runs library setup in a fixed
 * order: remote config, a system-info log entry, preferences, Crashlytics keys describing the
 * build, the Dagger graph, default mail configs, then the icon, contacts and toast libraries and
 * file logging. The static flavor checks compare BuildConfig's FLAVOR_version and FLAVOR_variant
 * strings against its flavor-name constants without regard to case, so their answers are fixed for
 * each build. Dev mode and logging combine a compile-time constant or local setting with
 * remote-config features keyed by the stored prefix and version name. component() returns the
 * graph built during onCreate.
 */
package com.ixdavan.eprivo;

import android.app.Application;

import com.ixdavan.eprivo.business.dagger.components.AppComponent;
import com.ixdavan.eprivo.business.dagger.components.DaggerComponentGraph;
import com.ixdavan.eprivo.business.network.firebase.remoteconfig.RemoteConfigHelper;
import com.ixdavan.eprivo.business.network.mail.utils.DebugUtils;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppDebugSetting;
import com.ixdavan.eprivo.ui.EprivoActivityLifecylceCallback;
import com.ixdavan.eprivo.utils.FileUtils;
import com.github.tamir7.contacts.Contacts;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.Iconics;

import es.dmoral.toasty.Toasty;

import timber.log.Timber;

public class EprivoApplication extends Application {

	public static final boolean FLAGSYNC_ENABLED      					= true;

	public static final String TAG 										= "EprivoApplication";
	public static final boolean CONTACT_SYNC_ENABLED	 				= true;
	public static final boolean SYNC_ENABLED	 						= true;
	public static final boolean FEATURE_S3_UPLOAD						= true; //enable to allow uploading files to S3

	public static final boolean SHOW_DETAILED_DEV_TOAST 				= false;
	public static final boolean SHOW_DETAILED_LOGS      				= false;
	/**
	 * Evaluated once at class initialization from the build flavor, so it is true only in dev or
	 * beta builds.
	 */
	public static final boolean LOG_JAVAMAIL 							= isDevOrBetaVersion();

	public static final boolean ENABLE_UI_CACHE					 		= true;

	public static final boolean ANALYTICS_BYPASS_DEV_CHECK 				= false; //dev only, for testing analytics events
	public static final boolean ANALYTICS_BYPASS_ONETIME_CHECK 			= false; //dev only, to circumvent one time events

	public static final boolean DISCARD_PREPROCESSED_HTML 				= false;
	public static final boolean HTML_FROM_LOCALHOST 					= false;
	public static final boolean SCRIP_FROM_LOCALHOST 					= false;

	/**
	 * Null until onCreate runs, so getInstance and component() depend on the application having
	 * been created.
	 */
	private static EprivoApplication sInstance;

	/**
	 * Protected so a subclass can override buildComponentAndInject and supply its own graph.
	 */
	protected DaggerComponentGraph graph;
	private boolean isActivityCallbackRegistered;


	public static EprivoApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before initLibs so that code reached during initialization can already call
		// getInstance or component().
		setInstance(this);

		long start = System.currentTimeMillis();
		initLibs();
		Timber.w("Init libs in: " + (System.currentTimeMillis() - start) + " ms");
	}

	private static void setInstance(EprivoApplication app) {
		sInstance = app;
	}

	/**
	 * False whenever remote features are null, unless the DEVELOPER_MODE constant is on; otherwise
	 * the remote features decide per stored prefix and VERSION_NAME.
	 */
	public static boolean isDevModeEnabled() {
            return (AppConstant.DEVELOPER_MODE ||
				(RemoteConfigHelper.getAppFeatures() != null && RemoteConfigHelper.getAppFeatures().isDevModeEnabled(EprivoPreferences.getInstance().getPrefix(), BuildConfig.VERSION_NAME))
		);
	}

	protected void initLibs(){
		RemoteConfigHelper.init();

		//record in log
        DebugUtils.logSystemInfo(this, "Starting up Eprivo");

		//init preferences
		EprivoPreferences.getInstance().init(this);

		Timber.d("initLibs: ");

		//initialize crash logger
		FirebaseCrashlytics.getInstance().setCustomKey("DEBUG", BuildConfig.DEBUG);
		FirebaseCrashlytics.getInstance().setCustomKey("PRODUCTION", BuildConfig.PRODUCTION);
		FirebaseCrashlytics.getInstance().setCustomKey("BUILD_TYPE", BuildConfig.BUILD_TYPE);
		FirebaseCrashlytics.getInstance().setCustomKey("FLAVOR", BuildConfig.FLAVOR);
		FirebaseCrashlytics.getInstance().setCustomKey("DEBUGGABLE", String.valueOf(BuildConfig.DEBUGGABLE));
		FirebaseCrashlytics.getInstance().setCustomKey("OBFUSCATED", String.valueOf(BuildConfig.OBFUSCATED));
		FirebaseCrashlytics.getInstance().setCustomKey("VERSION_CODE", BuildConfig.VERSION_CODE);
		FirebaseCrashlytics.getInstance().setCustomKey("VERSION_NAME", BuildConfig.VERSION_NAME);
		// The installation ID is read from preferences, so this must stay after the preferences
		// init above.
		FirebaseCrashlytics.getInstance().setCustomKey("INSTALLATION_ID", EprivoPreferences.getInstance().getInstallationID(this));
		FirebaseCrashlytics.getInstance().setCustomKey("BUILD_NUMBER", BuildConfig.BUILD_NUMBER);
		FirebaseCrashlytics.getInstance().setCustomKey("BUILD_TIME", BuildConfig.BUILD_TIME);
		FirebaseCrashlytics.getInstance().setCustomKey("COMPUTERNAME", BuildConfig.COMPUTERNAME);
		FirebaseCrashlytics.getInstance().setCustomKey("USERNAME", BuildConfig.USERNAME);
		FirebaseCrashlytics.getInstance().setCustomKey("HAS_BUILD_NUMBER", BuildConfig.HAS_BUILD_NUMBER);
		FirebaseCrashlytics.getInstance().setCustomKey("REALM VERSION", "10.9.0");

		// Builds and injects the graph only after preferences and crash keys are in place, and
		// before the later steps in this method.
		buildComponentAndInject(this);

		CarrierType.initializeDefaultMailConfigs(this);

		//Iconics lib
		Iconics.registerFont(new FontAwesome());

		//contacts lib (tamir7)
		Contacts.initialize(this);

		//toasty lib
		Toasty.Config.getInstance()
				.tintIcon(false) // optional (apply textColor also to the icon)
				.apply(); // required

		//dev and beta builds always log to file
		if(isDevOrBetaVersion()){
			// Persisting the flag makes the local check in isLoggingEnabled return true in dev and
			// beta builds, and it is saved before startFileLogging is called.
			AppDebugSetting setting = EprivoPreferences.getInstance().getDebugSettings();
			setting.setFileLogginEnabled(true);
			EprivoPreferences.getInstance().saveAppDebugSetting(setting);
		}

		FileUtils.startFileLogging(this);

		if(isDevModeEnabled()){
			// In this build StethoUtils.install has an empty body, so the call changes nothing.
			StethoUtils.install(this);
		}
	}

	protected void buildComponentAndInject(EprivoApplication application){
		graph = AppComponent.Initializer.init(application);
		graph.inject(application);
	}

	public void registerActivityLifecycleCallbacks(){
		// The flag makes repeated calls register only one callback instance.
		if(!isActivityCallbackRegistered){
			isActivityCallbackRegistered = true;
			this.registerActivityLifecycleCallbacks(new EprivoActivityLifecylceCallback());
		}
	}

	/**
	 * Before onCreate, getInstance returns null and this throws NullPointerException.
	 */
	public static DaggerComponentGraph component(){
		return getInstance().graph;
	}

	public static boolean isDevOrBetaVersion(){
		return isDevVersion() || isBetaVersion();
	}

	public static boolean isLocalBuild(){
		// Both conditions are needed: a build username of "LocalDev" lowercases to a match, but a
		// beta flavor still returns false.
		return BuildConfig.USERNAME.toLowerCase().equals("localdev") && isDevVersion();
	}

	/**
	 * With FLAVOR_version "production" this returns true, while isDevVersion and isBetaVersion
	 * both return false.
	 */
	public static boolean isProductionVersion(){
		return BuildConfig.FLAVOR_version.equalsIgnoreCase(BuildConfig.FLAVOR_PRODUCTION);
	}

	public static boolean isDevVersion(){
		return BuildConfig.FLAVOR_version.equalsIgnoreCase(BuildConfig.FLAVOR_DEV);
	}

	public static boolean isBetaVersion(){
		return BuildConfig.FLAVOR_version.equalsIgnoreCase(BuildConfig.FLAVOR_BETA);
	}

	/**
	 * With FLAVOR_variant "collaboration" this returns true through isVariantCollaboration.
	 */
	public static boolean isVariantCollaborationOrEmail(){
		return isVariantEmail() || isVariantCollaboration();
	}

	public static boolean isVariantCollaboration(){
		return BuildConfig.FLAVOR_variant.equalsIgnoreCase(BuildConfig.FLAVOR_COLLABORATION);
	}

	public static boolean isVariantEmail(){
		return BuildConfig.FLAVOR_variant.equalsIgnoreCase(BuildConfig.FLAVOR_EMAIL);
	}

	/**
	 * Remote features are checked for null first; for example, with no remote features, local file
	 * logging off and dev mode off, the result is false.
	 */
	public static boolean isLoggingEnabled() {
		boolean remote = RemoteConfigHelper.getAppFeatures() != null && RemoteConfigHelper.getAppFeatures().isLoggingEnabled(EprivoPreferences.getInstance().getPrefix(), BuildConfig.VERSION_NAME);
		boolean local = EprivoPreferences.getInstance().getDebugSettings().isFileLogginEnabled();

		boolean loggingEnabled = (remote || local);

		return (isDevModeEnabled() || loggingEnabled);
	}
}

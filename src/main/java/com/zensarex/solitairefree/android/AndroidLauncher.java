/*
 * Sets up the solitaire activity. It reads the saved orientation preference, builds the ad and
 * consent helpers, then constructs the graphics, input, audio and file backends by hand. It
 * publishes those backends through Globals and installs the render view as a fullscreen,
 * immersive, screen-on content view. Order matters: orientation is requested before
 * super.onCreate, input needs the render view that graphics creates, and Globals is filled only
 * after all backends exist.
 */
package com.zensarex.solitairefree.android;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import java.lang.reflect.Constructor;

import solitaire.StatisticsMigration;

import app.enums.ScreenOrientations;

import backend.ActivityListener;
import backend.AndroidApplication;
import backend.AndroidApplicationConfiguration;
import backend.AndroidInput;
import backend.AndroidGraphics;
import backend.Input;
import backend.AndroidAudio;
import backend.AndroidFiles;

import app.core.AppHost;
import app.core.Globals;

import gl.config.NullEglFilter;
import gl.config.RenderView;

import ads.consent.ConsentDataBuilder;
import ads.consent.ConsentManager;
import ads.consent.DealOptions;
import ads.consent.StoreLauncher;
import ads.consent.WrappedResult;

import app.settings2.GameDependencies;

import app.startup.BackgroundExecutorSetup;

import logging.Logger;

public class AndroidLauncher extends AndroidApplication {

	public ConsentDataBuilder consentDataBuilder;
	public WrappedResult wrappedResult;
	public DealOptions dealOptions;
	public ConsentManager consentManager;
	public StoreLauncher storeLauncher;

	@Override
	@SuppressLint("SourceLockedOrientationActivity")
	public final void onCreate (Bundle savedInstanceState) {

		// The preferences object lives in a shared static field, so a value already set elsewhere
		// is reused rather than replaced.
		if (StatisticsMigration.prefs == null) {
			StatisticsMigration.prefs = getSharedPreferences("SOLITAIRE_PREFERENCES", MODE_PRIVATE);
		}
		SharedPreferences prefs = StatisticsMigration.prefs;
		// A missing key reads as "AUTO". Only codes 1 and 2 from parse lock the screen to portrait
		// or landscape. Every other value allows full sensor rotation.
		String screenOrientation = prefs.getString("SCREEN_ORIENTATION", "AUTO");
		int orientation = ScreenOrientations.parse(screenOrientation);
		dealOptions = new DealOptions(this);
		if (orientation == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else if (orientation == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		}
		super.onCreate(savedInstanceState);

		consentDataBuilder = new ConsentDataBuilder(this);
		storeLauncher = new StoreLauncher(this);
		consentManager = new ConsentManager(this,consentDataBuilder);
		wrappedResult = new WrappedResult(this);

		AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();

		// useWakelock and useImmersiveMode are read back near the end of onCreate to keep the
		// screen on and to set immersive mode.
		configuration.useAccelerometer = false;
		configuration.useCompass = false;
		configuration.useWakelock = true;
		configuration.useImmersiveMode = true;
		configuration.numSamples = 10;

		// Bundles the same helper instances built above; it is assigned to this.dependencies only
		// after the backends are constructed.
		GameDependencies dependencies = new GameDependencies(storeLauncher, consentManager, consentDataBuilder, dealOptions, wrappedResult);

		logger = new Logger();

		// Falls back to a NullEglFilter when the configuration carries no filter.
		graphics = new AndroidGraphics(this, configuration,
				configuration.eglFilter != null ? configuration.eglFilter : new NullEglFilter());

		// The render view comes from the graphics backend, so graphics must exist before input is
		// built.
		RenderView renderView = graphics.view;

		// AndroidInput is built through its (AppHost, Context, Object, configuration) constructor
		// and stored as input. Any failure becomes an unchecked exception and aborts onCreate.
		try {
			Constructor<? extends Input> constructor = AndroidInput.class.getConstructor(AppHost.class, Context.class,
					Object.class, AndroidApplicationConfiguration.class);
			input = constructor.newInstance(this, this, renderView, configuration);
		} catch (Exception e) {
			throw new RuntimeException("Couldn't construct AndroidInput, this should never happen", e);
		}

		audio = new AndroidAudio(this, configuration);

		getFilesDir();
		files = new AndroidFiles(getAssets(),getFilesDir().getAbsolutePath());

		// Constructed for its side effects; the instance is not kept.
		new BackgroundExecutorSetup();

		this.dependencies = dependencies;

		handler = new Handler();
		// Copied from the configuration and applied by setImmersiveMode as the last step.
		useImmersiveMode = configuration.useImmersiveMode;

		ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);

		ActivityListener listener = new ActivityListener(this);
		// listeners is guarded by its own monitor, so the add happens inside a synchronized block.
		synchronized (listeners){
			listeners.add(listener);
		}

		// The static Globals fields are assigned only after every backend above has been constructed.
		Globals.app = this;
		Globals.input = input;
		Globals.audio = audio;
		Globals.files = files;
		Globals.graphics = graphics;

		// requestWindowFeature fails once content is displayed. The failure is only logged, at
		// logLevel 2 or above, and setup continues.
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception ex) {
			if (logLevel >= 2) Log.i("AndroidApplication", "Content already displayed, cannot request FEATURE_NO_TITLE", ex);
		}
		// Sets FLAG_FULLSCREEN and clears FLAG_FORCE_NOT_FULLSCREEN so the two flags do not
		// conflict.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		RenderView view = graphics.view;

		// The view fills the window in both dimensions and is centered.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		setContentView(view, layoutParams);

		// useWakelock was set to true above, so this adds FLAG_KEEP_SCREEN_ON.
		if (configuration.useWakelock) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Applied after setContentView, once the render view is attached to the window.
		setImmersiveMode(useImmersiveMode);

	}
}

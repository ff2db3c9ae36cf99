/*
 * Shared state for one lock screen: the Android context, resource manager, component factory,
 * variable store and view flags, plus a renderer host that receives rendering requests. The host
 * is optional; until setHost is called, frameDone and requestRedraw do nothing and
 * getFramerateToken returns null. The status bar height is read from preferences at construction,
 * with a system lookup as fallback, and setStatusBarHeight writes it back.
 */
package com.ixrorix.lockercore.screenlock.newcore.geometry;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.ixrorix.lockercore.screenlock.newcore.component.ComponentState;
import com.ixrorix.lockercore.screenlock.newcore.component.ScreenRoot;
import com.ixrorix.lockercore.screenlock.newcore.engine.BindingContext;
import com.ixrorix.lockercore.screenlock.newcore.engine.ComponentFactory;
import com.ixrorix.lockercore.screenlock.newcore.engine.FramerateToken;
import com.ixrorix.lockercore.screenlock.newcore.engine.RendererController;

public final class ScreenContext {
	public final Context context;
	public final ComponentFactory config;
	/**
	 * Holds the ResourceManager passed to the constructor.
	 */
	public final ResourceManager engine;
	public View rootView;
	public int orientation;
	public boolean visible = true;

	public int statusBarHeight = 0;

	public boolean transparent = false;

	public final BindingContext layoutInfo;
	/** The same store as layoutInfo. */
	public final BindingContext variables;
	public boolean fullScreen;

	public boolean locked;
	public boolean hidden;
	public boolean initialized;
	public ScreenRoot lockView;

	/**
	 * Null until setHost is called; every method that forwards to it checks for null first.
	 */
	private RendererController host;
	private ComponentState overlay;
	
	public ScreenContext(Context context, ResourceManager resourceManager, ComponentFactory config) {
		this.context = context;
		this.engine = resourceManager;
		this.config = config;
		this.layoutInfo = new BindingContext();
		this.variables = this.layoutInfo;
		// a stored height of 0 means it was never saved, so query the system instead
		this.statusBarHeight = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getInt("go_locker_statusbar_height", 0);
		if (this.statusBarHeight == 0)
			this.statusBarHeight = CoreUtils.getStatusBarHeight(context);
	}

	/**
	 * Saving 0 has the same effect as never saving, because the constructor treats 0 as missing.
	 */
	public final void setStatusBarHeight(int height) {
		this.statusBarHeight = height;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("go_locker_statusbar_height", statusBarHeight);
		editor.commit();
	}

	public final void setHost(RendererController controller) {
		this.host = controller;
	}

	public final RendererController getHost() {
		return this.host;
	}

	/**
	 * Asks the host to stop rendering; does nothing while no host is set.
	 */
	public final void frameDone() {
		// Copying the field to a local makes the null check and the call use the same reference.
		RendererController host = this.host;
		if (host != null)
			host.stopRendering();
	}

	public final void requestRedraw() {
		RendererController host = this.host;
		if (host != null)
			host.requestRedraw();
	}

	/**
	 * Returns null while no host is set.
	 */
	public final FramerateToken getFramerateToken(String key) {
		RendererController host = this.host;
		FramerateToken framerateToken;
		if (host != null)
			framerateToken = host.createFramerateToken(key);
		else
			framerateToken = null;
		return framerateToken;
	}

	public final void setOverlay(ComponentState overlay) {
		this.overlay = overlay;
	}

	public final ComponentState getOverlay() {
		return this.overlay;
	}
}

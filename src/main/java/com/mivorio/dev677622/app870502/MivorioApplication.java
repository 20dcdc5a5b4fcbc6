/*
 * Stores itself in a static during onCreate so context-less helpers can reach it; getInstance
 * returns null before that.
 */
package com.mivorio.dev677622.app870502;

import android.app.Application;

/**
 * The application; keeps the running instance for code that has no context of its own.
 */
public class MivorioApplication extends Application {
	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}

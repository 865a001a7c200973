// Stand-in for the game's native engine (libIdealWrap), which is not rebuilt here: each call only logs what it was given.
package com.ideal;

import android.util.Log;

import com.sound.CSoundManager;

public class Ideal {
	private static final String TAG = "Ideal";

	public static int onCreate(String libPath, String apkPath, String language) {
		Log.i(TAG, "onCreate " + libPath + " " + apkPath + " " + language);
		return 0;
	}

	// non-zero: the engine took the manager
	public static int SetSoundManager(CSoundManager soundManager) {
		Log.i(TAG, "SetSoundManager " + soundManager);
		return soundManager != null ? 1 : 0;
	}

	public static void RegisterSfx(String key, int raw) {
		Log.i(TAG, "RegisterSfx " + key + " " + raw);
	}

	public static void RegisterMusic(String key, int raw) {
		Log.i(TAG, "RegisterMusic " + key + " " + raw);
	}

	public static void nativeGSensor(float x, float y, float z) {
		Log.i(TAG, "nativeGSensor " + x + " " + y + " " + z);
	}

	public static void AddJniObject(int code, String text) {
		Log.i(TAG, "AddJniObject " + code + " " + text);
	}

	public static void onStart() {
		Log.i(TAG, "onStart");
	}

	public static void onRestart() {
		Log.i(TAG, "onRestart");
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void onStop() {
		Log.i(TAG, "onStop");
	}

	public static void OnSurfaceDestroyed() {
		Log.i(TAG, "OnSurfaceDestroyed");
	}

	public static void onDestroy() {
		Log.i(TAG, "onDestroy");
	}
}

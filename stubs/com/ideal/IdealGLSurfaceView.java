// Stand-in for the native engine's game view, which is not rebuilt here: a plain GLSurfaceView that draws nothing
// and logs when it is paused and resumed.
package com.ideal;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.sound.CSoundManager;

public class IdealGLSurfaceView extends GLSurfaceView {
	private static final String TAG = "IdealGLSurfaceView";
	public static CSoundManager soundManager;
	// true once the game view is created
	public static boolean m_IsGameView = false;

	public IdealGLSurfaceView(Context context) {
		super(context);
		m_IsGameView = true;
	}

	@Override
	public void onPause() {
		Log.i(TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.i(TAG, "onResume");
		super.onResume();
	}
}

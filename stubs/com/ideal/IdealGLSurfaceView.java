// Stand-in for the native engine's game view, which is not rebuilt here: a plain GLSurfaceView that draws nothing.
package com.ideal;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.sound.CSoundManager;

public class IdealGLSurfaceView extends GLSurfaceView {
	public static CSoundManager soundManager;
	// true once the game view is created
	public static boolean m_IsGameView = false;

	public IdealGLSurfaceView(Context context) {
		super(context);
		m_IsGameView = true;
	}
}

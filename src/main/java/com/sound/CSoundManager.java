/*
 * Each key maps to a raw resource id and an optional file path, both recorded by
 * RegisterSoundPath. loadSfx loads the key's sound into one SoundPool of at most eight streams,
 * using the path when one is set. Init must come first, since every SoundPool call goes through
 * mSoundPool, which is null before Init and again after UnInit.
 */
package com.sound;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/** The game's sound manager: effects and music on Android's SoundPool, under the keys the engine knows. */
public class CSoundManager {
	private Context mContext;
	private SoundPool mSoundPool;
	private final Map<Integer, Integer> mRawIds = new HashMap<Integer, Integer>();
	private final Map<Integer, String> mPaths = new HashMap<Integer, String>();
	// the volume scale kept for playback: 0 in silent mode, 1 otherwise
	private float mTotalVolumeScale = 1;

	public void Init(Context context) {
		mContext = context;
		mSoundPool = new SoundPool.Builder().setMaxStreams(8).build();
	}

	// A key's sound is the raw resource rawId, or the file at path when one is given.
	public void RegisterSoundPath(int key, int rawId, String path) {
		mRawIds.put(key, rawId);
		mPaths.put(key, path);
	}

	/**
	 * A key that was never registered has neither a path nor a raw id, so unboxing the null id
	 * throws NullPointerException.
	 */
	public void loadSfx(int key) {
		String path = mPaths.get(key);
		if (path != null)
			mSoundPool.load(path, 1);
		else
			mSoundPool.load(mContext, mRawIds.get(key), 1);
	}

	public void setTotalVolueScale(float scale) {
		mTotalVolumeScale = scale;
	}

	public void pauseAll() {
		mSoundPool.autoPause();
	}

	public void resumeAll() {
		mSoundPool.autoResume();
	}

	public void UnInit() {
		mSoundPool.release();
		mSoundPool = null;
	}
}

/*
 * Wraps a SoundPool that plays short clips on the music stream, keyed by indexes the caller
 * chooses. initSounds must run first to create the pool, map and audio manager; addSound then
 * loads a resource and stores its sound id under an index; playSound and playLoopedSound look that
 * id up and play at the current music volume. The mute flag toggled by setMute is checked only in
 * playSound.
 */
package com.sellevo.piano;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {

	private Boolean muteSound = false;

	public void setMute() {
		// Each call flips the flag, so two calls restore sound.
		muteSound = !muteSound;
	}

	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	private AudioManager mAudioManager;
	private Context mContext;

	// From onCreate or wherever call this first
	public void initSounds(Context theContext) {
		mContext = theContext;
		// At most three streams play at once.
		mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
	}

	// called after initSounds
	public void addSound(int Index, int SoundID) {
		// load returns the pool's sound id; adding the same index again replaces the earlier id.
		mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));

	}

	// call from where ever
	public void playSound(int index) {

		if (!muteSound) {
			int streamVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// An index never passed to addSound yields null, which fails on unboxing here.
			mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume,
					1, 0, 1f);
		}
	}

	public void playLoopedSound(int index) {

		int streamVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// A loop count of -1 repeats the clip until stopped; the returned stream id is not kept.
		mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1,
				1f);
		
	}
}

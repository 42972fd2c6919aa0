/*
 * Plain mutable record of one balloon's animation frame, position, explode/miss flags and start
 * time.
 */
package com.sellevo.piano;

public class Balloon {
	public int mAniIndex = 0;
	public int mDrawY = 0; // Y coordinate
	public int mDrawX = 0; // X coordinate
	public boolean mExploding = false;
	public boolean mMissed = false;
	public long mStartTime = 0;
}

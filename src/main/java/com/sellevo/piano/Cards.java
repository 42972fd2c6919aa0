/*
 * Plain mutable record of one card: animation frame, index, suit, position, value, split and hide
 * flags.
 */
package com.sellevo.piano;

public class Cards {
	public int mAniIndex = 0;
    public int mCardIndex = 0;
    public int mCardSuit = 0;
	public int mDrawY = 0; // Y coordinate
	public int mDrawX = 0; // X coordinate
	public int mValue = 0;
	public boolean mSplit = false;
	public boolean mHide = false;
}

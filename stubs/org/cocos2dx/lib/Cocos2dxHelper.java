/*
 * The two public flags here are not fields of the cocos2d-x helper.
 */
package org.cocos2dx.lib;

/**
 * Stand-in for the cocos2d-x engine's helper: there is no audio engine, so it only keeps whether
 * music and effects are paused.
 */
public class Cocos2dxHelper
{
	public static boolean ms_bMusicPaused = false;
	public static boolean ms_bEffectsPaused = false;

	public static void pauseBackgroundMusic()
	{
		ms_bMusicPaused = true;
	}

	public static void resumeBackgroundMusic()
	{
		ms_bMusicPaused = false;
	}

	public static void pauseAllEffects()
	{
		ms_bEffectsPaused = true;
	}

	public static void resumeAllEffects()
	{
		ms_bEffectsPaused = false;
	}
}

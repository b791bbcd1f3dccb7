package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the cocos2d-x engine's activity, whose GL view and native game are not part of this
 * project. A plain Activity.
 */
public class Cocos2dxActivity extends Activity
{
}

/*
 * Stand-in for the cocos2d-x game engine's activity, which is not rebuilt here: a plain Activity,
 * so that the launcher can start.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}

// Stand-in for the cocos2d-x engine's activity: the engine and its native game are not here.
// cutout and statusbarHeight are what a device's window gives the engine.
package org.cocos2dx.lib;

import android.app.Activity;
import android.view.DisplayCutout;

public class Cocos2dxActivity extends Activity {
	public static DisplayCutout cutout;
	public static int statusbarHeight;
}

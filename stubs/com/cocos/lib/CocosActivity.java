// Stand-in for the Cocos engine's activity (the engine is the host and is not rebuilt here).
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}

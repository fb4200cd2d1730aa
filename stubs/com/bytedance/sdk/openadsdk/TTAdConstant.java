// Stand-in for the ad SDK (an ad service, not rebuilt here): only the members the game calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public static final int VERTICAL = 1;

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}

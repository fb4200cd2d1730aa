// Stand-in for the ad SDK (an ad service, not rebuilt here): only the members the game calls.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}

package com.cocos.game.sdk.ad;

public class AdConst {
    /**
     * Result codes sent to the game script.
     */
    public final static int Click = 4;

    /**
     * 广告Close
     */
    public final static int Close = 0;
    /**
     * 广告播放成功
     */
    public final static int  Succ = 1;
    /**
     * 广告播放失败
     */
    public final static int  Failed = -1;
    /**
     * 广告开始执行
     */
    public final static int  Start = 2;
    /**
     * 广告等待反馈
     */
    public final static int  Wait = 3;
}

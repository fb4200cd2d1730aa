// Stand-in for the sign-in and real-name service (not rebuilt here): only the members the game calls.
package com.m3839.union.fcm;

public class UnionFcmUser {

    private final String userId;
    private final String nick;

    public UnionFcmUser(String userId, String nick) {
        this.userId = userId;
        this.nick = nick;
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }
}

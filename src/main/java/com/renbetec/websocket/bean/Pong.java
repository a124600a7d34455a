/*
 * Heartbeat reply: every "ping" in the received string becomes "pong". setPing must run before
 * toString.
 */
package com.renbetec.websocket.bean;

public class Pong extends HeartBeatInfo {
    private static final long serialVersionUID = 3193867343999481921L;
    private String ping;

    @Override
    public String toString() {
        return ping.replace("ping", "pong");
    }

    public void setPing(String ping) {
        this.ping = ping;
    }
}

package com.renbetec.websocket.bean;

/**
 * Client heartbeat {"ping":<ms>}; the server answers with a pong.
 */
public class Ping extends HeartBeatInfo {
    private static final long serialVersionUID = -5405372049384711624L;
    private final long ping = System.currentTimeMillis();

    @Override
    public String toString() {
        return "{\"ping\":" + ping + "}";
    }
}

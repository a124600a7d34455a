/*
 * Disconnects every socket. One shared instance lets MainThreadHandler.cancel find the exact
 * Runnable that was posted.
 */
package com.renbetec.websocket;

final class StopSocketsTask implements Runnable {
    private static final StopSocketsTask INSTANCE = new StopSocketsTask();

    private StopSocketsTask() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        SocketManager.disconnectAll();
    }
}

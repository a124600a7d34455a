/*
 * Holds two process-wide SocketClients, both created on the first connectAll. clientFor chooses
 * between them per market, and disconnectAll and connectAll act on both. clientFor returns null
 * until connectAll has run.
 */
package com.renbetec.websocket;

import com.renbetec.config.ApiUrls;
import com.renbetec.utils.MarketSymbols;

public class SocketManager {
    private static SocketClient primaryClient;
    private static SocketClient secondaryClient;

    public static SocketClient clientFor(String market) {
        return MarketSymbols.isEthCny(market) ? secondaryClient : primaryClient;
    }

    public static void disconnectAll() {
        if (secondaryClient != null) {
            secondaryClient.disconnect();
        }
        if (primaryClient != null) {
            primaryClient.disconnect();
        }
    }

    /**
     * Synchronized so two concurrent calls cannot each create a client; every call reconnects both
     * clients, closing their current sockets first.
     */
    public static synchronized void connectAll() {
        if (primaryClient == null) {
            primaryClient = new SocketClient(ApiUrls.primaryUrl);
        }
        if (secondaryClient == null) {
            secondaryClient = new SocketClient(ApiUrls.secondaryUrl);
        }
        secondaryClient.connect();
        primaryClient.connect();
    }
}

package com.renbetec;

import com.renbetec.stub.StubServer;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Starts the exchange stand-in once for all tests and points the app's server setting at it. */
public final class TestServer {
    private static StubServer server;

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = StubServer.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    server.stop();
                } catch (IOException ignored) {
                }
            }));
        }
        return server;
    }

    private TestServer() {
    }
}

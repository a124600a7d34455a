// Stand-in for the Bugtags network agent's HttpInstrumentation (plain: hands the connection back unwrapped).
package io.bugtags.agent.instrumentation;

import java.net.URLConnection;

public class HttpInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}

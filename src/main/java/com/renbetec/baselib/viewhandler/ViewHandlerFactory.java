/*
 * Resolves a handler class name to a shared ViewHandler instance, creating it by reflection on the
 * first request and caching it by name.
 */
package com.renbetec.baselib.viewhandler;

import android.support.v4.util.ArrayMap;
import android.util.Log;

import java.util.Map;

import static com.renbetec.baselib.task.Preconditions.checkArgument;

public class ViewHandlerFactory {
    private static final String tag = ViewHandlerFactory.class.getSimpleName();

    /**
     * One instance per name serves every item and adapter, so a handler should keep no per-item
     * state.
     */
    private static Map<String, ViewHandler> handlerCache = new ArrayMap<>();

    /**
     * The class must be a ViewHandler with an accessible no-argument constructor. An Exception
     * while loading, checking or instantiating the class is logged and leaves handler null, which
     * ends in a RuntimeException naming the class. The result is cast unchecked to the caller's
     * type.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewHandler> T getHandler(String handlerName) {

        ViewHandler handler = handlerCache.get(handlerName);
        try {
            if (handler == null) {
                Class<?> clazz = Class.forName(handlerName);
                checkArgument(ViewHandler.class.isAssignableFrom(clazz),
                        "IViewHandler not implemented");
                handler = (ViewHandler) clazz.newInstance();
                handlerCache.put(handlerName, handler);
            }
        }   catch (Exception e) {
            Log.e(tag, "Exception!", e);
        }

        if (handler == null) {
            throw new RuntimeException("IViewHandler create failed:" + handlerName);
        }

        return (T)handler;
    }
}

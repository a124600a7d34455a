package com.renbetec.baselib.viewhandler;

/**
 * Items name the handler class that draws them, and the name is resolved by reflection.
 */
public interface ViewHandlerNameProvider {
    /**
     * only subclass of {@link ViewHandler} can be returned
     * @return handler name (complete class name &subclass of {@link ViewHandler})
     */
    String getViewHandlerName();
}

package com.renbetec.view;

/**
 * Told by MACandleStickChart about touch moves and taps that ask for the other orientation.
 */
public interface ITouchEventResponse {
    void onTouchMove();

    void landscapeChange(boolean isLandscape);
}

package com.renbetec.view;

/**
 * Told by NinePointLineView when a pattern has been drawn.
 */
public interface ICompleteListener {
    void drawComplete(String result);

    void drawLittle();
}

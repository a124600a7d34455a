/*
 * Wraps a submit listener as a Runnable whose run calls submitTrade. The private constructor
 * leaves create as the only way to build one.
 */
package com.renbetec.fasttrade;

final class ClickRunnable implements Runnable {
    private final FastTradeFragment.SubmitClickListener listener;

    private ClickRunnable(FastTradeFragment.SubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.submitTrade();
    }

    public static Runnable create(FastTradeFragment.SubmitClickListener listener) {
        return new ClickRunnable(listener);
    }
}

/*
 * Event posted when a response forces a logout, carrying that response's status and message.
 */
package com.renbetec.network.interceptor;

public class ErrorEvent {
    public String status;
    public String message;

    public ErrorEvent(String status, String message) {
        this.status = status;
        this.message = message;
    }
}

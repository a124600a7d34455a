package com.renbetec.login.bean;

/**
 * Number of unread messages of the user.
 */
public class UnReadInfo {
    public int count;

    public int getCount() {
        return count;
    }
}

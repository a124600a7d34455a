package com.renbetec.account.entity;

import java.io.Serializable;

public class UserMessage implements Serializable {
    private static final long serialVersionUID = 5067093328367442650L;
    public String content;

    public String getContent() {
        return content;
    }
}

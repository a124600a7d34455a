package com.renbetec.account.entity;

import com.renbetec.network.response.BaseResponse;

import java.util.List;

public class UserMessageResponse extends BaseResponse {
    private static final long serialVersionUID = -1172716305520409474L;
    public List<UserMessage> list;

    public List<UserMessage> getList() {
        return list;
    }
}

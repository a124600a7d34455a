package com.renbetec.login.bean;

import com.renbetec.network.response.BaseResponse;

/**
 * Reply to a login or sign-up: the session token and the legacy user record (userType 1 marks a
 * trader, symbol lists the codes it does not trade).
 */
public class LoginResponse extends BaseResponse {
    private static final long serialVersionUID = -8562950315960380725L;
    public String token;
    public UserOld user;

    public String getToken() {
        return token;
    }

    public UserOld getUser() {
        return user;
    }
}

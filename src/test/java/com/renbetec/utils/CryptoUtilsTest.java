package com.renbetec.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class CryptoUtilsTest {

    @Test
    public void decryptReversesEncrypt() {
        String secret = CryptoUtils.encrypt("client-id 42 \u4e2d", "some key");
        assertNotEquals("client-id 42 \u4e2d", secret);
        assertEquals("client-id 42 \u4e2d", CryptoUtils.decrypt(secret, "some key"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void wrongKeyFails() {
        CryptoUtils.decrypt(CryptoUtils.encrypt("value", "key-one!"), "key-two!");
    }
}

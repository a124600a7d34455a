package com.renbetec.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IdCardUtilsTest {

    @Test
    public void acceptsValidNumbers() {
        assertTrue(IdCardUtils.isValid("11010519491231002X"));
        assertTrue(IdCardUtils.isValid("11010519491231002x"));
        assertTrue(IdCardUtils.isValid("110105491231002"));
    }

    @Test
    public void rejectsWrongCheckCharacterDateOrForm() {
        assertFalse(IdCardUtils.isValid("110105194912310021"));
        assertFalse(IdCardUtils.isValid("110105194902300021"));
        assertFalse(IdCardUtils.isValid("110105490230002"));
        assertFalse(IdCardUtils.isValid("1101051949123100"));
        assertFalse(IdCardUtils.isValid("11010519491231002Y"));
        assertFalse(IdCardUtils.isValid(null));
    }
}

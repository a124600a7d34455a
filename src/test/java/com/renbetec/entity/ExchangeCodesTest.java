package com.renbetec.entity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ExchangeCodesTest {

    private static ExchangeCodes codes(String code, int tag) {
        ExchangeCodes codes = new ExchangeCodes();
        codes.setCode(code);
        codes.setTag(tag);
        return codes;
    }

    @Test
    public void sortsByTagAndComparesCode() {
        List<ExchangeCodes> list = new ArrayList<>(Arrays.asList(codes("ltccny", 2), codes("etccny", 3), codes("btccny", 0), codes("ethcny", 1)));
        Collections.sort(list);
        assertEquals("btccny", list.get(0).getCode());
        assertEquals("ethcny", list.get(1).getCode());
        assertEquals("ltccny", list.get(2).getCode());
        assertEquals("etccny", list.get(3).getCode());

        assertTrue(ExchangeCodes.compareCode(codes("btccny", 0), "btccny"));
        assertFalse(ExchangeCodes.compareCode(codes("btccny", 0), "ethcny"));
        assertFalse(ExchangeCodes.compareCode(null, "btccny"));
        assertFalse(ExchangeCodes.compareCode(new ExchangeCodes(), "btccny"));
    }
}

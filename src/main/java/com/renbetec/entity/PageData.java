package com.renbetec.entity;

import java.io.Serializable;

/**
 * Paging of a list reply: page number p, page size ps and the total count.
 */
public class PageData implements Serializable {
    private static final long serialVersionUID = 6954716113958541622L;
    public int p;
    public int ps;
    public int total;
}

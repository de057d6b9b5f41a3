package com.zalretec.CustomAccessible.Override.Nexaweb;

/**
 * Nexaweb table, handled like the tree table, whose table role it keeps
 */
public class OverridenAccessibleNTable extends OverridenAccessibleNTreeTable {
    public OverridenAccessibleNTable(Object param) {
        super(param);
    }
}

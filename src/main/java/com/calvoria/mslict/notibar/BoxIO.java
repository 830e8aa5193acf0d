/*
 * A plain mutable holder for one IO's fields, with no checks, and with defaults of zero and null.
 */
package com.calvoria.mslict.notibar;

/**
 * One switchable IO of a device: its type and value, its index, and the device and agent ids.
 */
public class BoxIO {
    public int type;
    public int value;
    public String idx;
    public String me;
    public String agtid;
}

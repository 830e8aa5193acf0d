/*
 * Holds the public fields of one box entry and has no behavior.
 */
package com.calvoria.mslict.notibar;

public class BoxBase {
    public String id;
    public String agtid;
    public String cls;
    public String name;
    public String cgy;
    public String icon;
    public int tmzone;
    public String tsTitle;
    public int stat;
}

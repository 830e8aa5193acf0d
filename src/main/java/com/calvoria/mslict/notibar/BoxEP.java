/*
 * A device's list of switchable IOs, which AddIO extends.
 */
package com.calvoria.mslict.notibar;

import java.util.ArrayList;

/**
 * A device (cgy "ep") shown in the notification bar, with its switchable IOs.
 */
public class BoxEP extends BoxBase {
    public ArrayList<BoxIO> ioList;

    public void AddIO(BoxIO io) {
        // Appends in call order and keeps duplicates.
        ioList.add(io);
    }
}

/*
 * Command-line check that prints hex dumps of two TL1 set packets, one from a single
 * index/type/value and one from a two-entry array, so they can be compared. setQtmLightLEDNumber
 * only fills a NetSer and prints nothing.
 */
package com.calvoria.quantum.udp;

import com.calvoria.quantum.tl1.TL1def;
import com.calvoria.quantum.utils.StringUtil;

public class UdpTest {
    public static void main(String[] args) {
        UdpTest t = new UdpTest();
        t.setQtmLightColor();

        t.setQtmLightLEDNumber();
    }

    public void setQtmLightColor() {
        byte idx = 2;
        long ty = 255;
        long val = 0x00FF0000;
        byte[] b = UdpAdapter.parcelTL1Cmd_set(idx, ty, val);
        System.out.println("--------------- setQtmLightColor");
        System.out.println(StringUtil.dumpHexStr(b));
        System.out.println("---------------");

        // Each slot must be allocated before its fields are set, because a new array holds nulls.
        TL1def.IdxTypeVal[] e = new TL1def.IdxTypeVal[2];
        for (int i=0;i<e.length; i++) {
            e[i] = new TL1def.IdxTypeVal();
        }
        e[0].idx = 0x01;
        e[0].ty = 0xcf;
        e[0].val = 255;

        e[1].idx = 0x02;
        e[1].ty = 255;
        e[1].val = 0x00ff0000;
        b = UdpAdapter.parcelTL1Cmd_set(e);
        System.out.println("--------------- setQtmLightColor");
        System.out.println(StringUtil.dumpHexStr(b));
        System.out.println("---------------");
    }

    public void setQtmLightLEDNumber() {
        NetSer w = new NetSer();
        w.writeNumber2B(0x39);
        w.writeNumber2B(0x39);
        w.writeNumber1B(3);
    }
}

/*
 * Parses a status payload into 16-bit property ids, two bytes each, for the property-list
 * subclasses that check the state kind before calling it.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.specific;

import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

import java.util.ArrayList;
import java.util.List;

class GenericPropertyList {

    List<Integer> propertyIds;


    boolean updateModel(byte[] data) {

        // Odd lengths return false before the field is replaced, so earlier ids survive; 6 bytes
        // yield three ids, and an empty array yields an empty list.
        if (data == null || data.length % 2 != 0) {
            return false;
        }

        propertyIds = new ArrayList<>();
        int index = 0;
        while (index < data.length) {
            propertyIds.add(Utils.convertUint16ToInt(data, index));
            index += 2;
        }
        return true;
    }
}

/*
 * Address range for import that can be constructed only within the importer package and otherwise
 * behaves as AddressRange.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.data_model.provisioner.AddressRange;

public class AddressRangeImport extends AddressRange {
    AddressRangeImport(int start, int end) {
        super(start, end);
    }
}

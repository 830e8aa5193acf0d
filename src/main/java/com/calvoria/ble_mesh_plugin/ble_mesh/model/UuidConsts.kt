/*
 * Holds fixed UUIDs for GATT services and characteristics, in an OTA set and a mix set. Each is
 * parsed from its string once, when UuidConsts is first accessed, and then shared by every user of
 * the object.
 */
package com.calvoria.ble_mesh_plugin.ble_mesh.model

import java.util.UUID

object UuidConsts {
    val OTA_SERVICE: UUID = UUID.fromString("1d14d6ee-fd63-4fa1-bfa4-8f47b42119f0")
    val OTA_CONTROL: UUID = UUID.fromString("f7bf3564-fb6d-4e53-88a4-5e37e0326063")
    val OTA_DATA: UUID = UUID.fromString("984227f3-34fc-4045-a5d0-2c581f81a153")

    val MIX_SERVICE = UUID.fromString("91be3ad5-2c4a-4e82-8a1c-bae9c9116593")
    val TL1_IDX1_CHARAC = UUID.fromString("b4d64c4f-c5a0-4a1b-afea-306b66269750")
    val TL1_IDX2_CHARAC = UUID.fromString("2edcf977-60ac-49b0-aa2a-ed75abd74ea3")
    val TL1_IDX4_CHARAC = UUID.fromString("12519975-1d72-4dee-8543-45bb1ddeb5dc")
    val VOLTAGE_CHARAC = UUID.fromString("891e7a8b-4b47-40c9-9e72-784edfeaa7ac")
    val APDS_CHARAC = UUID.fromString("76487d8a-0d68-4f1c-a1ad-8bb400ad2f8f")
    val MIX_INFO_CHARAC = UUID.fromString("bbce4299-b0e8-44d0-aad9-af51bcf7debe")
    /**
     * Unlike the other entries this is a var, so any reassignment changes the UUID that every
     * later reader of UuidConsts sees.
     */
    var MAIN_WRITE_CHARAC = UUID.fromString("595e75c1-370d-403e-94d5-e830dc9971b0")
    val MIX_STATUS_CHARAC = UUID.fromString("a6f47a66-2f89-414d-b2b2-638a0698f844")
}

/*
 * Provisioning outcome whose declaration order fixes the ordinals sent by EspProvisionResult.
 */
package com.calvoria.cololight_pair_plugin.model;

public enum EspProvisionStatus {
    success, failed
}

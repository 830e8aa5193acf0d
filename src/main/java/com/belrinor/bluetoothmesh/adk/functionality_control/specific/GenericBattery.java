/*
 * Decodes a Generic Battery status into a battery level, discharge and charge times, and four
 * 2-bit flag states. It also answers the model and state-type queries the control layer makes
 * before delivering a state. updateModel is the only decoder. It checks the state kind and payload
 * length, fills every field from one 8-byte payload, and returns this on success or null
 * otherwise. The setters change only the local fields, and this class builds no request from them.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.specific;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSigModel;
import com.belrinor.bluetoothmesh.adk.internal.util.BitsCutter;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;
import com.belrinor.bluetoothmesh.adk_low.GenericState;
import com.belrinor.bluetoothmesh.adk_low.GenericStateType;

import java.util.HashSet;
import java.util.Set;

/**
 * Provides functionality for reading Generic Battery State.
 */
public class GenericBattery implements ControlValueGetSigModel<GenericBattery> {
  private static final String TAG = GenericBattery.class.getSimpleName();

  /**
   * Byte 0 of the payload as an unsigned 8-bit value; null until updateModel succeeds or setLevel
   * is called.
   */
  private Integer level;
  /**
   * Bytes 1 to 3 as an unsigned 24-bit value; chargeTime below comes from bytes 4 to 6 the same
   * way.
   */
  private Integer dischargeTime;
  private Integer chargeTime;
  private PRESENCE_STATE presenceState;
  private INDICATOR_STATE indicatorState;
  private CHARGING_STATE chargingState;
  private SERVICEABILITY_STATE serviceabilityState;

  public Integer getLevel() {
    return level;
  }

  public void setLevel(Integer level) {
    this.level = level;
  }

  public Integer getDischargeTime() {
    return dischargeTime;
  }

  public void setDischargeTime(Integer dischargeTime) {
    this.dischargeTime = dischargeTime;
  }

  public Integer getChargeTime() {
    return chargeTime;
  }

  public void setChargeTime(Integer chargeTime) {
    this.chargeTime = chargeTime;
  }

  public PRESENCE_STATE getPresenceState() {
    return presenceState;
  }

  public void setPresenceState(PRESENCE_STATE presenceState) {
    this.presenceState = presenceState;
  }

  public INDICATOR_STATE getIndicatorState() {
    return indicatorState;
  }

  public void setIndicatorState(INDICATOR_STATE indicatorState) {
    this.indicatorState = indicatorState;
  }

  public CHARGING_STATE getChargingState() {
    return chargingState;
  }

  public void setChargingState(CHARGING_STATE chargingState) {
    this.chargingState = chargingState;
  }

  public SERVICEABILITY_STATE getServiceabilityState() {
    return serviceabilityState;
  }

  public void setServiceabilityState(SERVICEABILITY_STATE serviceabilityState) {
    this.serviceabilityState = serviceabilityState;
  }

  @Override
  public Set<ModelIdentifier> getSupportedModelIdentifiers() {
    // A new set is built on each call, so a caller that changes it affects no other caller.
    Set<ModelIdentifier> identifiers = new HashSet<>();
    identifiers.add(ModelIdentifier.GenericBatteryServer);
    identifiers.add(ModelIdentifier.GenericBatteryClient);
    return identifiers;
  }

  @Override
  public ModelIdentifier getModelIdentifier() {
    return ModelIdentifier.GenericBatteryClient;
  }

  @Override
  public GenericStateType getGenericStateType() {
    return GenericStateType.BATTERY;
  }

  @Override
  public GenericBattery updateModel(GenericState currentGenericState, GenericState targetGenericState, Integer remainingTimeMs) {
    Logger.v(TAG, "updateModel: with generic state " + currentGenericState);
    // A missing state or one of another kind is rejected before any field is written, so earlier
    // values stay intact.
    if (currentGenericState == null || currentGenericState.getKind() != getGenericStateType()) {
      return null;
    }

    byte[] data = currentGenericState.getData();
    // One byte for level, three for each time and one packed flag byte make eight; a 7-byte
    // payload returns null with all fields unchanged.
    if (data == null || data.length < 8) {
      return null;
    }
    level = Utils.convertUint8ToInt(data, 0);
    dischargeTime = Utils.convertUint24ToInt(data, 1);
    chargeTime = Utils.convertUint24ToInt(data, 4);

    // The flag byte yields four successive 2-bit fields, so the order of these cut calls fixes
    // which bits feed which state.
    BitsCutter cutter = new BitsCutter(data[7]);
    int presence = cutter.cut(2);
    int indicator = cutter.cut(2);
    int charging = cutter.cut(2);
    int serviceability = cutter.cut(2);

    // Each 2-bit value, 0 to 3, indexes the enum's declared order, so reordering constants changes
    // decoding; a presence value of 2 gives NON_REMOVABLE.
    presenceState = PRESENCE_STATE.values()[presence];
    indicatorState = INDICATOR_STATE.values()[indicator];
    chargingState = CHARGING_STATE.values()[charging];
    serviceabilityState = SERVICEABILITY_STATE.values()[serviceability];

    return this;

  }


  public enum PRESENCE_STATE{
    NOT_PRESENT,
    REMOVABLE,
    NON_REMOVABLE,
    UNKNOWN
  }

  public enum INDICATOR_STATE {
    CRITICALLY_LOW,
    LOW,
    GOOD,
    UNKNOWN
  }

  public enum CHARGING_STATE{
    NOT_CHARGEABLE,
    NOT_CHARGING,
    CHARGING,
    UNKNOWN
  }

  public enum SERVICEABILITY_STATE{
    RESERVED,
    NOT_REQUIRED,
    REQUIRED,
    UNKNOWN
  }

}

/*
 * Converts between Generic Location Local states and five fields: north, east, altitude, floor and
 * uncertainty. The public updateModel checks the state kind, and a private overload decodes the
 * payload from a 9-byte layout. createGenericRequest writes the same fields in the same order into
 * a LOCATION_LOCAL request. Both directions return null rather than partial data when input is
 * missing.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.specific;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSigModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetSigModel;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;
import com.belrinor.bluetoothmesh.adk_low.GenericRequest;
import com.belrinor.bluetoothmesh.adk_low.GenericRequestType;
import com.belrinor.bluetoothmesh.adk_low.GenericState;
import com.belrinor.bluetoothmesh.adk_low.GenericStateType;

import java.util.HashSet;
import java.util.Set;

/**
 * Provides functionality for reading/writing Generic Location Local State
 */
public class GenericLocationLocal implements ControlValueSetSigModel<GenericLocationLocal>,
    ControlValueGetSigModel<GenericLocationLocal> {
  private static final String TAG = GenericLocationLocal.class.getSimpleName();

  private final GenericRequestType genericRequestType = GenericRequestType.LOCATION_LOCAL;

  /**
   * The coordinates use the Int16 conversions, floor uses Uint8 and uncertainty uses Uint16; each
   * field stays null until set or decoded.
   */
  private Integer north;
  private Integer east;
  private Integer altitude;
  private Integer floor;
  private Integer uncertainty;

  @Override
  public Set<ModelIdentifier> getSupportedModelIdentifiers() {
    Set<ModelIdentifier> identifiers = new HashSet<>();
    identifiers.add(ModelIdentifier.GenericLocationClient);
    identifiers.add(ModelIdentifier.GenericLocationServer);
    identifiers.add(ModelIdentifier.GenericLocationSetupServer);
    return identifiers;
  }

  @Override
  public ModelIdentifier getModelIdentifier() {
    return ModelIdentifier.GenericLocationClient;
  }

  @Override
  public GenericStateType getGenericStateType() {
    return GenericStateType.LOCATION_LOCAL;
  }

  @Override
  public GenericLocationLocal updateModel(GenericState currentGenericState, GenericState targetGenericState, Integer remainingTimeMs) {
    Logger.v(TAG, "updateModel: with generic state " + currentGenericState);
    // Rejects a missing state, or one of another kind, before touching any field.
    if (currentGenericState == null  || currentGenericState.getKind() != getGenericStateType()) {
      return null;
    }
    return updateModel(currentGenericState.getData());
  }

  @Override
  public GenericRequest createGenericRequest() {
    Logger.v(TAG, "createGenericRequest:localNorth=" + north + "localEast="+ east + "localAltitude=" + altitude
    + "floorNumber=" + floor + "uncertainty=" + uncertainty);
    // All five fields must be set; otherwise null is returned rather than a shorter payload.
    if (north == null
        || east == null
        || altitude == null
        || floor == null
        || uncertainty == null) {
      return null;
    }

    // North takes bytes 0-1, east 2-3, altitude 4-5, floor byte 6 and uncertainty 7-8, for 9 bytes
    // in all.
    byte[] data = Utils.joinByteArrays(
        Utils.convertIntToInt16(north),
        Utils.convertIntToInt16(east),
        Utils.convertIntToInt16(altitude),
        Utils.convertIntToUint8(floor),
        Utils.convertIntToUint16(uncertainty)
    );
    return new GenericRequest(genericRequestType, data);
  }

  private GenericLocationLocal updateModel(byte[] data) {
    // Nine bytes are the minimum for that layout; an 8-byte payload returns null with every field
    // unchanged.
    if (data == null || data.length < 9) {
      return null;
    }
    north = Utils.convertInt16ToInt(data, 0);
    east = Utils.convertInt16ToInt(data, 2);
    altitude = Utils.convertInt16ToInt(data, 4);
    // Floor and uncertainty use the Uint conversions, while the three coordinates before them use
    // Int16. Any change to one side of this mapping needs the same change in createGenericRequest.
    floor = Utils.convertUint8ToInt(data, 6);
    uncertainty = Utils.convertUint16ToInt(data, 7);
    return this;
  }

  public Integer getNorth() {
    return north;
  }

  public void setNorth(Integer north) {
    this.north = north;
  }

  public Integer getEast() {
    return east;
  }

  public void setEast(Integer east) {
    this.east = east;
  }

  public Integer getAltitude() {
    return altitude;
  }

  public void setAltitude(Integer altitude) {
    this.altitude = altitude;
  }

  public Integer getFloor() {
    return floor;
  }

  public void setFloor(Integer floor) {
    this.floor = floor;
  }

  public Integer getUncertainty() {
    return uncertainty;
  }

  public void setUncertainty(Integer uncertainty) {
    this.uncertainty = uncertainty;
  }
}

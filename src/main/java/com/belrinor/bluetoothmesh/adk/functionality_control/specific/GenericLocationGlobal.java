/*
 * Converts between Generic Location Global states and three fields: latitude, longitude and
 * altitude. The public updateModel checks the state kind and hands the payload to a private
 * decoder. createGenericRequest encodes the same fields in the same order, 4 + 4 + 2 bytes, into a
 * LOCATION_GLOBAL request. Either direction returns null when its input is incomplete.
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
 * Provides functionality for reading/writing Generic Location Global State
 */
public class GenericLocationGlobal implements ControlValueSetSigModel<GenericLocationGlobal>,
    ControlValueGetSigModel<GenericLocationGlobal> {
  private static final String TAG = GenericLocationGlobal.class.getName();

  private final GenericRequestType genericRequestType = GenericRequestType.LOCATION_GLOBAL;

  /**
   * Latitude and longitude are 32-bit on the wire and altitude is 16-bit; all three stay null
   * until set or decoded.
   */
  private Integer latitude;
  private Integer longitude;
  private Integer altitude;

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
    return GenericStateType.LOCATION_GLOBAL;
  }

  @Override
  public GenericLocationGlobal updateModel(GenericState currentGenericState, GenericState targetGenericState, Integer remainingTimeMs) {
    Logger.v(TAG, "updateModel: with generic state " + currentGenericState);
    // A state of another kind returns null before its payload is examined, leaving the fields
    // unchanged.
    if (currentGenericState == null || currentGenericState.getKind() != getGenericStateType()) {
      return null;
    }
    return updateModel(currentGenericState.getData());
  }

  @Override
  public GenericRequest createGenericRequest() {
    Logger.v(TAG, "createGenericRequest:globalLatitude=" + latitude + "globalLongitude=" + longitude + "globalAltitude=" + altitude);
    // All three values are required; if any is missing, no partial request is built.
    if (latitude == null
        || longitude == null
        || altitude == null) {
      return null;
    }

    // Latitude fills bytes 0 to 3, longitude 4 to 7 and altitude 8 to 9, the 10-byte layout the
    // private decoder reads back.
    byte[] data = Utils.joinByteArrays(
        Utils.convertIntToInt32(getLatitude()),
        Utils.convertIntToInt32(getLongitude()),
        Utils.convertIntToInt16(getAltitude())
    );
    return new GenericRequest(genericRequestType, data);
  }

  private GenericLocationGlobal updateModel(byte[] data) {
    // Ten bytes cover the layout. A 9-byte payload returns null and keeps earlier values, because
    // the length is checked before any setter runs.
    if (data == null || data.length < 10) {
      return null;
    }
    setLatitude(Utils.convertInt32ToInt(data, 0));
    setLongitude(Utils.convertInt32ToInt(data, 4));
    setAltitude(Utils.convertInt16ToInt(data, 8));
    return this;
  }

  public Integer getLatitude() {
    return latitude;
  }

  public void setLatitude(Integer latitude) {
    this.latitude = latitude;
  }

  public Integer getLongitude() {
    return longitude;
  }

  public void setLongitude(Integer longitude) {
    this.longitude = longitude;
  }

  public Integer getAltitude() {
    return altitude;
  }

  public void setAltitude(Integer altitude) {
    this.altitude = altitude;
  }


}

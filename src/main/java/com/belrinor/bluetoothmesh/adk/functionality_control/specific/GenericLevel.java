/*
 * Reads and sets the Generic Level state. Incoming states are decoded by the shared
 * tryUpdatingModel of GenericLevelStatus, and createGenericRequest turns the stored level into a
 * LEVEL request. Both paths use the same inherited level field, so a state received after setLevel
 * replaces the value the next request would send.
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
 * Provides functionality of Generic Level model.
 * <p>
 * It allows you to read state of the Generic Level server, create a request for setting the level,
 * and interpret published state (for {@link GenericLevel}).
 */
public class GenericLevel extends GenericLevelStatus implements ControlValueGetSigModel<GenericLevel>, ControlValueSetSigModel<GenericLevel> {
  private static final String TAG = GenericLevel.class.getSimpleName();

  private final GenericRequestType genericRequestType = GenericRequestType.LEVEL;

  public GenericLevel() {
  }

  @Override
  public Set<ModelIdentifier> getSupportedModelIdentifiers() {
    Set<ModelIdentifier> identifiers = new HashSet<>();
    identifiers.add(ModelIdentifier.GenericLevelServer);
    identifiers.add(ModelIdentifier.GenericLevelClient);
    return identifiers;
  }

  @Override
  public ModelIdentifier getModelIdentifier() {
    return ModelIdentifier.GenericLevelClient;
  }

  @Override
  public GenericStateType getGenericStateType() {
    return GenericStateType.LEVEL;
  }

  @Override
  public GenericRequest createGenericRequest() {
    // Returns null rather than a request when no level has been set or received yet.
    Logger.v(TAG, "createGenericRequest: with level " + level);
    if (level == null) {
      return null;
    }

    // The level is sent as a 16-bit value, the same width tryUpdatingModel reads back from the
    // first two payload bytes.
    byte[] data = Utils.convertIntToInt16(level);
    return new GenericRequest(genericRequestType, data);
  }

  @Override
  public GenericLevel updateModel(GenericState currentGenericState, GenericState targetGenericState, Integer remainingTimeMs) {
    Logger.v(TAG, "updateModel: with generic state " + currentGenericState);

    // Turns the boolean result into the fluent return: this when the current state was of kind
    // LEVEL with at least two bytes, otherwise null with every field unchanged.
    if (tryUpdatingModel(currentGenericState, targetGenericState, remainingTimeMs)) {
      return this;
    }
    else {
      return null;
    }
  }


  public void setLevel(Integer level) {
    this.level = level;
  }

}

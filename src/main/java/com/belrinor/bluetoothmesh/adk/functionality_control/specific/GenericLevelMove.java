/*
 * Builds LEVEL_MOVE requests and decodes Generic Level states into the fields of
 * GenericLevelStatus. The request value is the inherited level field. setLevel writes it, and a
 * successful updateModel also overwrites it with the received level. For a request to carry the
 * caller's value, setLevel must follow the last updateModel and precede createGenericRequest.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.specific;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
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
 * Provides functionality of Generic Level Move Set model.
 * <p>
 * It allows you to read state of the Generic Level server, create a request for setting the level,
 * and interpret published state (for {@link GenericLevel}).
 */
public class GenericLevelMove extends GenericLevelStatus implements ControlValueSetSigModel<GenericLevelMove> {
  private static final String TAG = GenericLevelMove.class.getSimpleName();

  private final GenericRequestType genericRequestType = GenericRequestType.LEVEL_MOVE;

  public GenericLevelMove() {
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
    Logger.v(TAG, "createGenericRequest: with level " + level);
    // Returns null when level has been neither set nor received.
    if (level == null) {
      return null;
    }

    // Encoded as 16 bits with the same conversion GenericLevel uses for its LEVEL request.
    byte[] data = Utils.convertIntToInt16(level);
    return new GenericRequest(genericRequestType, data);
  }

  @Override
  public GenericLevelMove updateModel(GenericState currentGenericState, GenericState targetGenericState, Integer remainingTimeMs) {
    Logger.v(TAG, "updateModel: with generic state " + currentGenericState);

    // Returns this after a successful decode, and null when the state is missing, of another kind,
    // or shorter than two bytes.
    if (tryUpdatingModel(currentGenericState, targetGenericState, remainingTimeMs)) {
      return this;
    } else {
      return null;
    }
  }

  public void setLevel(Integer level) {
    this.level = level;
  }
}

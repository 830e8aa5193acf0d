/*
 * Builds LEVEL_DELTA requests from its own delta field. It also decodes Generic Level states into
 * the level, target and remaining-time fields inherited from GenericLevelStatus. The delta is kept
 * apart from the inherited level, so decoding a received state never changes what the next request
 * sends.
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
 * Provides functionality of Generic Level Delta Set model
 * <p>
 * It allows you to read state of the Generic Level server, create a request for setting the level,
 * and interpret published state (for {@link GenericLevel}).
 */
public class GenericLevelDelta extends GenericLevelStatus implements ControlValueSetSigModel<GenericLevelDelta> {
  private static final String TAG = GenericLevelDelta.class.getSimpleName();

  private final GenericRequestType genericRequestType = GenericRequestType.LEVEL_DELTA;
  /**
   * The change to request; null until setDelta is called, and never touched by updateModel.
   */
  private Integer delta;

  public GenericLevelDelta() {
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
    Logger.v(TAG, "createGenericRequest: with delta " + delta);
    // With no delta there is no request: the method returns null instead of an empty payload.
    if (delta == null) {
      return null;
    }

    // The delta is encoded as a 32-bit value, unlike the 16-bit level that GenericLevel and
    // GenericLevelMove send.
    byte[] data = Utils.convertIntToInt32(delta);
    return new GenericRequest(genericRequestType, data);
  }

  @Override
  public GenericLevelDelta updateModel(GenericState currentGenericState, GenericState targetGenericState, Integer remainingTimeMs) {
    Logger.v(TAG, "updateModel: with generic state " + currentGenericState);

    // This is the same decoding as the other level classes. It returns null when the state is
    // missing, is not of kind LEVEL, or holds fewer than two bytes.
    if (tryUpdatingModel(currentGenericState, targetGenericState, remainingTimeMs)) {
      return this;
    } else {
      return null;
    }
  }

  public Integer getDelta() {
    return delta;
  }

  public void setDelta(Integer delta) {
    this.delta = delta;
  }
}

/*
 * Builds a LEVEL_HALT request, which carries no payload. It decodes Generic Level states through
 * the shared tryUpdatingModel of GenericLevelStatus. It keeps no request fields of its own, so a
 * request can be built at any time, before or after a state is received.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.specific;

import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetSigModel;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk_low.GenericRequest;
import com.belrinor.bluetoothmesh.adk_low.GenericRequestType;
import com.belrinor.bluetoothmesh.adk_low.GenericState;
import com.belrinor.bluetoothmesh.adk_low.GenericStateType;

import java.util.HashSet;
import java.util.Set;

/**
 * Provides functionality of Generic Level Halt Set model.
 * <p>
 * It allows you to read state of the Generic Level server, create a request for setting the level,
 * and interpret published state (for {@link GenericLevel}).
 */
public class GenericLevelHalt extends GenericLevelStatus implements ControlValueSetSigModel<GenericLevelHalt> {
  private static final String TAG = GenericLevelHalt.class.getSimpleName();

  private final GenericRequestType genericRequestType = GenericRequestType.LEVEL_HALT;

  public GenericLevelHalt() {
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
    Logger.v(TAG, "createGenericRequest");
    // The result is never null, because there is no value to check; the payload is a zero-length
    // array.
    return new GenericRequest(genericRequestType, new byte[0]);
  }

  @Override
  public GenericLevelHalt updateModel(GenericState currentGenericState, GenericState targetGenericState, Integer remainingTimeMs) {
    Logger.v(TAG, "updateModel: with generic state " + currentGenericState);

    // A successful decode updates the inherited level, and also targetLevel and remainingTime when
    // a valid target state is given. A failed one writes nothing and returns null.
    if (tryUpdatingModel(currentGenericState, targetGenericState, remainingTimeMs)) {
      return this;
    } else {
      return null;
    }
  }
}

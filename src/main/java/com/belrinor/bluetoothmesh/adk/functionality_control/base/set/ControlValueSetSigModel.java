package com.belrinor.bluetoothmesh.adk.functionality_control.base.set;

import com.belrinor.bluetoothmesh.adk.functionality_control.base.GenericProperty;
import com.belrinor.bluetoothmesh.adk_low.GenericRequest;
import com.belrinor.bluetoothmesh.adk_low.GenericState;
import com.belrinor.bluetoothmesh.adk_low.GenericStateType;

/**
 * Provides method for sending Mesh Set request to SIG defined models.
 * <p>
 * Called on selected remote elements or group handles to apply selected set of changes to the
 * remote model. There are set of interfaces defining specific set methods, dedicated for each of
 * SIG defined models.
 */
public interface ControlValueSetSigModel<T> extends GenericProperty
{

    /**
     * Returns the new model state
     */
    T updateModel(GenericState parentElementId, GenericState parentGroupId,
                        Integer status);

    /**
     * Returns generic type of message
     **/
    GenericStateType getGenericStateType();

    /**
     * Creats a new GenericRequest
     */
    GenericRequest createGenericRequest();
}

package com.belrinor.bluetoothmesh.adk.functionality_control.base.get;

import com.belrinor.bluetoothmesh.adk.functionality_control.base.GenericProperty;
import com.belrinor.bluetoothmesh.adk_low.GenericState;
import com.belrinor.bluetoothmesh.adk_low.GenericStateType;

/**
 * Provides methods for sending get with params requests
 * <p>
 * Called on selected remote elements or group handles to query the state of remote model.
 * Receives values from those remote elements with a providex T type.
 */
public interface ControlValueGetWithParamsSigModel<T> extends GenericProperty
{
    /**
     * Creates new GenericState value. The response to the GenericStateType
     **/
    GenericState createGenericState();

    /**
     * Builds the result of type T from the two states passed in and the integer status.
     */
    T updateModel(GenericState parentElementId, GenericState parentGroupId,
                        Integer status);

    /**
     * Returns generic type of message
     **/
    GenericStateType getGenericStateType();

}

package com.belrinor.bluetoothmesh.adk.functionality_control.base.get;

import com.belrinor.bluetoothmesh.adk.functionality_control.base.GenericProperty;
import com.belrinor.bluetoothmesh.adk_low.GenericState;
import com.belrinor.bluetoothmesh.adk_low.GenericStateType;

/**
 * Provides methods for sending get requests
 * called to send mesh request on selected remote elements or group handles.
 */
public interface ControlValueGetSigModel<T> extends GenericProperty
{
    /**
     * Return the new model state
     */
    T updateModel(GenericState parentElementId, GenericState parentGroupId,
                                    Integer status);

    /**
     * Returns generic type of message
     **/
    GenericStateType getGenericStateType();

}

package com.belrinor.bluetoothmesh.adk.configuration_control.iv_index;

public interface IvUpdateHandler {

    /**
     * Method to be invoked on specified IV Update event.
     *
     *
     * @param ivIndex new IV index
     * @param updateState new IV update state
     */
    void handle(int ivIndex, IvUpdateState updateState);
}

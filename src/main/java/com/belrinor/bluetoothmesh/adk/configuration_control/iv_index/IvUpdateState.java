package com.belrinor.bluetoothmesh.adk.configuration_control.iv_index;

/**
 * Flag values 0 and 1 map the stack's IV update flag to this enum.
 */
public enum IvUpdateState {
    NORMAL(0),
    IN_PROGRESS(1);

    private final int flag;

    IvUpdateState(int value) {
        flag = value;
    }

    /**
     * Returns one of the enum values based on given int flag
     *
     * @param flag int value
     * @return IvUpdateState object or null if there is no such flag
     */
    public static IvUpdateState fromFlag(int flag) {
        for (IvUpdateState state: IvUpdateState.values()) {
            if (state.flag == flag) {
                return state;
            }
        }
        return null;
    }

    public int getFlag() {
        return flag;
    }
}

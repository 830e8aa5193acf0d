package com.belrinor.bluetoothmesh.adk_low;

/**
 * Ids are a separate numbering from GenericRequestType: the same name can have a different id, for
 * example CTL is 133 here and 132 there, so never convert one enum to the other by id.
 */
public enum GenericStateType {
    ON_OFF(0),                          /* Generic ON/OFF state */
    ON_POWER_UP(1),                     /* Generic ON POWER UP state */
    LEVEL(2),                           /* Generic level state */
    POWER_LEVEL(3),                     /* Power Level state */
    POWER_LEVEL_LAST(4),                /* Power Level last state */
    POWER_LEVEL_DEFAULT(5),             /* Power Level default state */
    POWER_LEVEL_RANGE(6),               /* Power Level range state */
    TRANSITION_TIME(7),                 /* Transition time */
    BATTERY(8),                         /* Battery state */
    LOCATION_GLOBAL(9),                 /* Global location state */
    LOCATION_LOCAL(10),                 /* Local location state */
    PROPERTY_USER(11),                  /* User property state */
    PROPERTY_ADMIN(12),                 /* Admin property state */
    PROPERTY_MANUF(13),                 /* Manuf property state */
    PROPERTY_LIST_USER(14),             /* User property list state */
    PROPERTY_LIST_ADMIN(15),            /* Admin property list state */
    PROPERTY_LIST_MANUF(16),            /* Manuf property list state */
    PROPERTY_LIST_CLIENT(17),           /* Client property list state */
    LIGHTNESS_ACTUAL(128),              /* Lightness actual state */
    LIGHTNESS_LINEAR(129),              /* Lightness linear state */
    LIGHTNESS_LAST(130),                /* Lightness last state */
    LIGHTNESS_DEFAULT(131),             /* Lightness default state */
    LIGHTNESS_RANGE(132),               /* Lightness range state */

    CTL(133),                           /* Generic CTL state */
    CTL_TEMPERATURE(134),               /* Generic CTL temperature state */
    CTL_DEFAULT(135),                   /* Generic CTL default state */
    CTL_TEMPERATURE_RANGE(136),         /* Generic CTL temperature range state */

    /**
     * Last id in the lighting block at 137; new kinds must not reuse any id already listed.
     */
    CTL_LIGHTNESS_TEMPERATURE(137),
    ;

    private final int id;

    GenericStateType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

package com.calvoria.quantum;

/**
 * Main application.
 */
public class MslIctApplication extends com.calvoria.mslict.MslIctApplication {

}

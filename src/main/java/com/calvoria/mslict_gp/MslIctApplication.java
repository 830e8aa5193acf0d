package com.calvoria.mslict_gp;

/**
 * Main application.
 */
public class MslIctApplication extends com.calvoria.mslict.MslIctApplication {

}

/*
 * Root model type; every concrete subclass must supply toMap, a string-keyed map of its values.
 */
package com.calvoria.cololight_pair_plugin.model;

import java.util.HashMap;

public abstract class MoBase {
    public abstract HashMap<String, Object> toMap();
}

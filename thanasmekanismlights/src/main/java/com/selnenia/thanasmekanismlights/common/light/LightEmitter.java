package com.selnenia.thanasmekanismlights.common.light;

/**
 * Marker for block entities that own a light field. {@link LightRegistry}
 * drops entries whose emitter position no longer holds one.
 */
public interface LightEmitter {
}

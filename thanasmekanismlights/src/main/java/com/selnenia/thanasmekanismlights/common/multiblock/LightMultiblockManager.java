package com.selnenia.thanasmekanismlights.common.multiblock;

import mekanism.common.lib.multiblock.MultiblockCache;
import mekanism.common.lib.multiblock.MultiblockManager;

public final class LightMultiblockManager {

    /**
     * LightValidator::new gives each formation check a fresh validator, so ledCount and sawPort
     * start at zero.
     */
    public static final MultiblockManager<LightMultiblockData> INSTANCE =
        new MultiblockManager<>("lightMultiblock", MultiblockCache::new, LightValidator::new);

    private LightMultiblockManager() {
    }

    /** Calling this loads the class and so creates the manager. */
    public static void init() {
    }
}

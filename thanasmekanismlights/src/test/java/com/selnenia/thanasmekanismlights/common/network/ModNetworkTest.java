/* The server takes a range request only for the casing whose menu the sender has open. */
package com.selnenia.thanasmekanismlights.common.network;

import static com.selnenia.thanasmekanismlights.common.multiblock.LightStructure.MIN;
import static com.selnenia.thanasmekanismlights.common.multiblock.LightStructure.PORT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnenia.thanasmekanismlights.TestHost;
import com.selnenia.thanasmekanismlights.common.multiblock.LightMultiblockData;
import com.selnenia.thanasmekanismlights.common.multiblock.LightStructure;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModNetworkTest {

    @BeforeAll
    static void start() {
        TestHost.start();
    }

    @Test
    void requestForAnotherCasingThanTheOneWhoseMenuIsOpenChangesNothing() {
        ServerLevel level = new ServerLevel();
        LightMultiblockData data = LightStructure.formed(level).getMultiblock();
        // The range is set to 10 before the menu is opened through the port casing.
        data.setCurrentRange(10);
        TestHost.use(level, new Player("Viewer"), PORT);
        // MIN is a casing of the same formed structure but not the port whose menu is open, so
        // this request for 20 is refused and currentRange stays 10.
        PacketDistributor.sendToServer(new SetLightRangePayload(MIN, 20));
        assertEquals(10, data.currentRange);
    }
}

/*
 * On client start, hooks SoundManager.onClientTick and BiomeSoundHandler.onClientTick onto the
 * end-of-client-tick event, so both run after every client tick.
 */
package net.velrania.tenseambience;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class TenseAmbienceModClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {

        ClientTickEvents.END_CLIENT_TICK.register(SoundManager::onClientTick);
        ClientTickEvents.END_CLIENT_TICK.register(BiomeSoundHandler::onClientTick);


	}
}

/*
 * Data generation entry point that receives the Fabric data generator but adds no providers, so it
 * generates nothing.
 */
package net.velrania.tenseambience;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public class TenseAmbienceModDataGenerator implements DataGeneratorEntrypoint {
	@Override
	public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
	}
}

// Stand-in for Fabric API's FabricDataGenerator: a data-generation run, given to the entrypoints;
// this mod adds nothing to it.
package net.fabricmc.fabric.api.datagen.v1;

public final class FabricDataGenerator {}

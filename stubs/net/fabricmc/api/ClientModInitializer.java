package net.fabricmc.api;

/** Stand-in for Fabric Loader's client entrypoint type (not shipped). */
public interface ClientModInitializer {
	void onInitializeClient();
}

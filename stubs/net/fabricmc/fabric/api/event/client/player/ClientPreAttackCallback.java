package net.fabricmc.fabric.api.event.client.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_746;

/** Stand-in for Fabric API's ClientPreAttackCallback (not shipped): the first true cancels the attack. */
public interface ClientPreAttackCallback {
	Event<ClientPreAttackCallback> EVENT = new Event<>(listeners -> (client, player, clickCount) -> {
		for (ClientPreAttackCallback listener : listeners) if (listener.onClientPlayerPreAttack(client, player, clickCount)) return true;
		return false;
	});

	boolean onClientPlayerPreAttack(class_310 client, class_746 player, int clickCount);
}

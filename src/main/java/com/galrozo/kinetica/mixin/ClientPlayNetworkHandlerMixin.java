package com.galrozo.kinetica.mixin;

import com.galrozo.kinetica.CombatState;
import com.galrozo.kinetica.KineticaClient;
import com.galrozo.kinetica.KineticaSounds;
import com.galrozo.kinetica.SwordPvpClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2663;
import net.minecraft.class_2664;
import net.minecraft.class_2767;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.class_8143;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Turns the server's explosion, entity status, damage and sound packets about the local player into combat events. */
@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public abstract class ClientPlayNetworkHandlerMixin {
	@Inject(method = "method_11124", at = @At("TAIL"))
	private void kinetica$explosion(class_2664 packet, CallbackInfo info) {
		class_310 client = class_310.method_1551();
		class_746 player = client.field_1724;
		if (player == null || client.field_1687 == null) return;
		class_243 center = packet.comp_2883();
		float radius = packet.comp_4594();
		float distance = (float) player.method_73189().method_1022(center);
		// Side of the blast seen from the player, with the same sign as the damage side of a hit.
		class_243 away = player.method_73189().method_1020(center);
		float direction = class_3532.method_15363((float) (away.field_1352 * player.method_5720().field_1350 - away.field_1350 * player.method_5720().field_1352), -1.0F, 1.0F);
		if (KineticaClient.matchesCrystalBlast(center)) {
			CombatState.blast(distance, radius, direction);
			KineticaClient.crystalExplosion(center, radius);
			if (CombatState.enhancedExplosionSounds && !CombatState.panic) {
				float volume = CombatState.settingsAudio * CombatState.settingsBlastLayers;
				for (class_3414 layer : KineticaSounds.BLAST_LAYERS) client.field_1687.method_8486(center.field_1352, center.field_1351, center.field_1350, layer, class_3419.field_15245, volume, 1.0F, false);
			}
		} else {
			CombatState.anchorBlast(distance, radius, direction);
			KineticaClient.anchorExplosion(center, radius);
		}
	}

	/** Status 35 is a used totem of undying, 29 a hit blocked with a shield. */
	@Inject(method = "method_11148", at = @At("TAIL"))
	private void kinetica$entityStatus(class_2663 packet, CallbackInfo info) {
		class_310 client = class_310.method_1551();
		if (client.field_1687 == null || client.field_1724 == null) return;
		class_1297 entity = packet.method_11469(client.field_1687);
		if (entity != client.field_1724) return;
		if (packet.method_11470() == 35) CombatState.totem();
		else if (packet.method_11470() == 29) SwordPvpClient.onShieldBlockSound();
	}

	@Inject(method = "method_49034", at = @At("TAIL"))
	private void kinetica$damage(class_8143 packet, CallbackInfo info) {
		class_746 player = class_310.method_1551().field_1724;
		if (player != null && packet.comp_1267() == player.method_5628()) KineticaClient.playerDamageEvent();
	}

	/**
	 * An ender pearl plays the player teleport sound where its thrower lands, after the thrower
	 * was moved there; heard within 1.5 blocks of the local player it is that player's teleport.
	 */
	@Inject(method = "method_11146", at = @At("TAIL"))
	private void kinetica$pearlTeleport(class_2767 packet, CallbackInfo info) {
		class_746 player = class_310.method_1551().field_1724;
		if (player == null || !packet.method_11894().comp_349().comp_3319().toString().equals("minecraft:entity.player.teleport")) return;
		if (player.method_73189().method_1025(new class_243(packet.method_11890(), packet.method_11889(), packet.method_11893())) <= 2.25D) CombatState.pearlTeleport();
	}
}

package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's ItemStack (not shipped): an item with its enchantment levels and crossbow charge. */
public final class class_1799 {
	public static final class_1799 field_8037 = new class_1799(class_1802.field_8162);
	private final class_1792 item;
	public final Map<class_2960, Integer> enchantments = new HashMap<>();
	public boolean charged;

	public class_1799(class_1792 item) {
		this.item = item;
	}

	/** Adds an enchantment at a level, as an enchanting table would. */
	public class_1799 enchant(class_5321<class_1887> enchantment, int level) {
		enchantments.put(enchantment.method_29177(), level);
		return this;
	}

	public class_1792 method_7909() { return item; }
	public boolean method_31574(class_1792 other) { return item == other; }
	public boolean method_7960() { return this == field_8037 || item == class_1802.field_8162; }

	public class_1799 method_7972() {
		class_1799 copy = new class_1799(item);
		copy.enchantments.putAll(enchantments);
		copy.charged = charged;
		return copy;
	}
}

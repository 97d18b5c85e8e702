package net.minecraft;

/** Stand-in for Minecraft's EnchantmentHelper (not shipped). */
public final class class_1890 {
	private class_1890() {}

	public static int method_8225(class_6880<class_1887> enchantment, class_1799 stack) {
		return enchantment instanceof class_6880.class_6883<class_1887> entry ? stack.enchantments.getOrDefault(entry.id(), 0) : 0;
	}
}

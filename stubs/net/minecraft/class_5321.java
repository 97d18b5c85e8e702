package net.minecraft;

/** Stand-in for Minecraft's RegistryKey (not shipped): an id of a registry entry. */
public final class class_5321<T> {
	private final class_2960 id;

	private class_5321(class_2960 id) {
		this.id = id;
	}

	/** The key of an entry of a registry. */
	public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 id) {
		return new class_5321<>(id);
	}

	/** The key of a registry itself. */
	public static <T> class_5321<class_2378<T>> method_29180(class_2960 id) {
		return new class_5321<>(id);
	}

	public class_2960 method_29177() { return id; }

	@Override public boolean equals(Object other) { return other instanceof class_5321<?> key && key.id.equals(id); }
	@Override public int hashCode() { return id.hashCode(); }
}

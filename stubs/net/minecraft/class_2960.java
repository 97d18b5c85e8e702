package net.minecraft;

/** Stand-in for Minecraft's Identifier (not shipped). */
public final class class_2960 {
	private final String namespace;
	private final String path;

	private class_2960(String namespace, String path) {
		this.namespace = namespace;
		this.path = path;
	}

	public static class_2960 method_60655(String namespace, String path) {
		return new class_2960(namespace, path);
	}

	/** Null when the text is not a valid namespace:path id; a bare path takes the minecraft namespace. */
	public static class_2960 method_12829(String id) {
		int colon = id.indexOf(':');
		String namespace = colon < 0 ? "minecraft" : id.substring(0, colon), path = id.substring(colon + 1);
		if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) return null;
		return new class_2960(namespace, path);
	}

	public String method_12836() { return namespace; }
	public String method_12832() { return path; }

	@Override public boolean equals(Object other) { return other instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path); }
	@Override public int hashCode() { return toString().hashCode(); }
	@Override public String toString() { return namespace + ":" + path; }
}

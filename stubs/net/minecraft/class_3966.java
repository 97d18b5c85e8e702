package net.minecraft;

/** Stand-in for Minecraft's EntityHitResult (not shipped). */
public class class_3966 extends class_239 {
	private final class_1297 entity;

	public class_3966(class_1297 entity) {
		super(entity.method_73189());
		this.entity = entity;
	}

	public class_1297 method_17782() { return entity; }
}

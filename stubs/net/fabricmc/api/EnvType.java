package net.fabricmc.api;

/** Stand-in for Fabric Loader's EnvType (not shipped). */
public enum EnvType { CLIENT, SERVER }

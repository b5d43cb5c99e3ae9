// Stand-in for Fabric's Kit (io.fabric.sdk.android.Kit): the base type of the kits handed to Fabric.
package io.fabric.sdk.android;

public abstract class Kit {
}

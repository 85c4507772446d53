/* Stand-in for the Fabric Kit base class; not the vendor's library. */
package io.fabric.sdk.android;

public abstract class Kit {
}

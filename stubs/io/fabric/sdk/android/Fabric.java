/* Stand-in for Fabric; not the vendor's library. Only logs the kits (tag "Fabric"). */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        StringBuilder sb = new StringBuilder("with");
        for (Kit k : kits) {
            sb.append(' ').append(k.getClass().getSimpleName());
        }
        Log.i("Fabric", sb.toString());
        return INSTANCE;
    }
}

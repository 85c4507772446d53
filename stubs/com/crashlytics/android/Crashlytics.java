/* Stand-in for the Crashlytics kit; not the vendor's library. */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}

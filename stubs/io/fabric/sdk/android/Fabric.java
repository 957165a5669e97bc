// Stand-in for Fabric, which no registry serves here: it writes the kits it is started with to the log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {
  public static Fabric with(Context context, Object... kits) {
    Log.i("Fabric", "started with " + Arrays.toString(kits));
    return new Fabric();
  }
}

// Stand-in for Dynamic Links' short link, which no registry serves here.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
  Uri getShortLink();
}

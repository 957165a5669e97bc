// Stand-in for FirebaseApp, which no registry serves here: it keeps the application context that
// FirebaseInitProvider hands it, for the other stand-ins.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
  private static FirebaseApp instance;

  private final Context applicationContext;

  private FirebaseApp(Context applicationContext) {
    this.applicationContext = applicationContext;
  }

  public static FirebaseApp initializeApp(Context context) {
    instance = new FirebaseApp(context.getApplicationContext());
    return instance;
  }

  public static FirebaseApp getInstance() {
    if (instance == null) {
      throw new IllegalStateException("FirebaseApp is not initialized: FirebaseInitProvider is not in the manifest");
    }
    return instance;
  }

  public Context getApplicationContext() {
    return applicationContext;
  }
}

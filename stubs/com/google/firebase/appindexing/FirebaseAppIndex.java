// Stand-in for Firebase App Indexing, which no registry serves here: it writes what it is given to
// the log.
package com.google.firebase.appindexing;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAppIndex {
  private static FirebaseAppIndex instance;

  public static synchronized FirebaseAppIndex getInstance() {
    if (instance == null) {
      instance = new FirebaseAppIndex();
    }
    return instance;
  }

  public Task<Void> update(Indexable... indexables) {
    for (Indexable indexable : indexables) {
      Log.i("FirebaseAppIndex", "update " + indexable);
    }
    return Tasks.forResult(null);
  }
}

// Stand-in for Firebase user actions, which no registry serves here: it writes what it is given to
// the log.
package com.google.firebase.appindexing;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUserActions {
  private static FirebaseUserActions instance;

  public static synchronized FirebaseUserActions getInstance() {
    if (instance == null) {
      instance = new FirebaseUserActions();
    }
    return instance;
  }

  public Task<Void> end(Action action) {
    Log.i("FirebaseUserActions", "end " + action);
    return Tasks.forResult(null);
  }
}

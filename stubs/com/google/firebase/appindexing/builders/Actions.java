// Stand-in for App Indexing's action builders, which no registry serves here.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Action;

public class Actions {
  public static Action newView(String name, String url) {
    return new Action("ViewAction", name, url);
  }
}

// Stand-in for App Indexing's indexable content, which no registry serves here: it holds what it is
// built with, to be written to the log.
package com.google.firebase.appindexing;

import java.util.Arrays;

public class Indexable {
  private final String text;

  private Indexable(String text) {
    this.text = text;
  }

  @Override
  public String toString() {
    return text;
  }

  public static class Builder {
    private String name;
    private String url;
    private String description;
    private String[] keywords;
    private boolean worksOffline;

    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }

    public Builder setDescription(String description) {
      this.description = description;
      return this;
    }

    public Builder setKeywords(String... keywords) {
      this.keywords = keywords;
      return this;
    }

    /**
     * Only the works-offline flag is copied from the metadata builder, so other metadata never
     * reaches the logged text.
     */
    public Builder setMetadata(Metadata.Builder metadata) {
      this.worksOffline = metadata.worksOffline;
      return this;
    }

    public Indexable build() {
      return new Indexable(String.format("name=%s url=%s description=%s keywords=%s worksOffline=%b",
          name, url, description, Arrays.toString(keywords), worksOffline));
    }
  }

  public static class Metadata {
    public static class Builder {
      private boolean worksOffline;

      public Builder setWorksOffline(boolean worksOffline) {
        this.worksOffline = worksOffline;
        return this;
      }
    }
  }
}

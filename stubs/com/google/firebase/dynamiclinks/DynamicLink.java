// Stand-in for Dynamic Links' link builder, which no registry serves here. The long link is the
// domain with the deep link and the builder's parameters as query parameters; with no link service
// here, the short link is that long link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DynamicLink {
  private final Uri uri;

  private DynamicLink(Uri uri) {
    this.uri = uri;
  }

  public Uri getUri() {
    return uri;
  }

  public static final class Builder {
    private final Map<String, String> parameters = new LinkedHashMap<>();
    private String domain;

    Builder() {
    }

    public Builder setLink(Uri link) {
      parameters.put("link", link.toString());
      return this;
    }

    public Builder setDynamicLinkDomain(String domain) {
      this.domain = domain;
      return this;
    }

    public Builder setAndroidParameters(AndroidParameters androidParameters) {
      parameters.putAll(androidParameters.parameters);
      return this;
    }

    public Builder setSocialMetaTagParameters(SocialMetaTagParameters socialMetaTagParameters) {
      parameters.putAll(socialMetaTagParameters.parameters);
      return this;
    }

    /**
     * Parameters come out in insertion order: for example, link, then amv, then st, sd and si, as
     * each setter was called; a key set twice keeps its first position but takes its last value.
     */
    public DynamicLink buildDynamicLink() {
      Uri.Builder uri = new Uri.Builder().scheme("https").authority(domain).path("/");
      for (Map.Entry<String, String> parameter : parameters.entrySet()) {
        uri.appendQueryParameter(parameter.getKey(), parameter.getValue());
      }
      return new DynamicLink(uri.build());
    }

    public Task<ShortDynamicLink> buildShortDynamicLink() {
      final Uri longLink = buildDynamicLink().getUri();
      return Tasks.<ShortDynamicLink>forResult(new ShortDynamicLink() {
        @Override
        public Uri getShortLink() {
          return longLink;
        }
      });
    }
  }

  public static final class AndroidParameters {
    private final Map<String, String> parameters;

    private AndroidParameters(Map<String, String> parameters) {
      this.parameters = parameters;
    }

    /**
     * Unlike the real builder, which adds the calling app's package name as the apn parameter,
     * this one adds only what its setters put in, so long links here carry no package name.
     */
    public static final class Builder {
      private final Map<String, String> parameters = new LinkedHashMap<>();

      public Builder setMinimumVersion(int minimumVersion) {
        parameters.put("amv", Integer.toString(minimumVersion));
        return this;
      }

      public AndroidParameters build() {
        return new AndroidParameters(parameters);
      }
    }
  }

  public static final class SocialMetaTagParameters {
    private final Map<String, String> parameters;

    private SocialMetaTagParameters(Map<String, String> parameters) {
      this.parameters = parameters;
    }

    public static final class Builder {
      private final Map<String, String> parameters = new LinkedHashMap<>();

      public Builder setTitle(String title) {
        parameters.put("st", title);
        return this;
      }

      public Builder setDescription(String description) {
        parameters.put("sd", description);
        return this;
      }

      public Builder setImageUrl(Uri imageUrl) {
        if (imageUrl != null) {
          parameters.put("si", imageUrl.toString());
        }
        return this;
      }

      public SocialMetaTagParameters build() {
        return new SocialMetaTagParameters(parameters);
      }
    }
  }
}

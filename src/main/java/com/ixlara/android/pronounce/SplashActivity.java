package com.ixlara.android.pronounce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlara.android.pronounce.core.AppPrefs;
import com.ixlara.android.pronounce.tasks.DictionaryLoader;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

/**
 * Shows dictionary load progress on first run and captures a word from a view link or dynamic
 * link, then hands off to MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

  private static final String TAG = SplashActivity.class.getSimpleName();

  @BindView(R.id.progress_bar)
  ProgressBar mProgressBar;

  @BindView(R.id.progress_text)
  TextView mProgressText;

  private static Thread sDictThread;

  private boolean mReceiverRegistered = false;
  private String mDeepLinkWord = null;
  private Task<PendingDynamicLinkData> mDynamicLinkTask;

  private final BroadcastReceiver mProgressReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      long dictSize = intent.getExtras().getLong("dict_size");
      long progress = intent.getExtras().getLong("num_words_added");
      // Shows whole thousands loaded, e.g. progress 45321 prints "Loading words  45,000".
      String text = String.format("Loading words %3d,000", progress / 1000);
      mProgressText.setText(text);
      Log.d(TAG, progress + " / " + dictSize);
      // Hands off only when the loaded count equals the dictionary size exactly.
      if (progress == dictSize) {
        openMainActivity();
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splash_screen);
    ButterKnife.bind(this);
    FirebaseAnalytics.getInstance(this);
    FirebaseDynamicLinks.getInstance();
    handleIntent(getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handleIntent(intent);
  }

  private void handleIntent(Intent intent) {
    if (intent != null) {
      String action = intent.getAction();
      Uri data = intent.getData();

      if (Intent.ACTION_VIEW.equals(action) && data != null) {
        // The last path segment of a view link is taken as the word.
        mDeepLinkWord = data.getLastPathSegment();
      }
      resolveDynamicLink(intent);
    }
  }

  private void resolveDynamicLink(Intent intent) {
    // Resolves asynchronously; an installed dictionary waits for it before openMainActivity.
    mDynamicLinkTask = FirebaseDynamicLinks.getInstance().getDynamicLink(intent);
    mDynamicLinkTask.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
      @Override
      public void onSuccess(PendingDynamicLinkData data) {
        // Get deep link from result (may be null if no link is found)
        if (data != null && data.getLink() != null) {
          if (data.getLink().getLastPathSegment() != null) {
            mDeepLinkWord = data.getLink().getLastPathSegment();
          }
        }
      }
    })
        .addOnFailureListener(this, new OnFailureListener() {
          @Override
          public void onFailure(Exception e) {
            Log.w(TAG, "getDynamicLink:onFailure", e);
          }
        });
  }


  @Override
  protected void onStart() {
    super.onStart();
    checkDictionary();
    // The flag is set by checkDictionary, so the receiver listens only while loading, from start
    // to stop: updates sent during a pause arrive, and a load that ends while stopped is found by
    // checkDictionary on the next start.
    if (mReceiverRegistered) {
      LocalBroadcastManager.getInstance(this).registerReceiver(mProgressReceiver, new IntentFilter("bdii"));
    }
  }

  private void openMainActivity() {
    final Intent intent = new Intent(this, MainActivity.class);
    if (mDeepLinkWord != null) {
      intent.putExtra("extra_default_word", mDeepLinkWord);
    }
    startActivity(intent);
    // Finishing keeps back navigation from returning to the splash.
    finish();
  }

  private void checkDictionary() {
    boolean dictInstalled = AppPrefs.getInstance(this).isDictInstalled();
    if (!dictInstalled) {
      mReceiverRegistered = true;
      // Load the dictionary in a new thread, one at a time: a splash that comes back while it
      // loads listens to the running load.
      if (sDictThread == null || !sDictThread.isAlive()) {
        sDictThread = new Thread(new DictionaryLoader(SplashActivity.this));
        sDictThread.start();
      }
    } else {
      mReceiverRegistered = false;
      // Waits for the dynamic link, so that its word is passed on.
      mDynamicLinkTask.addOnCompleteListener(this, new OnCompleteListener<PendingDynamicLinkData>() {
        @Override
        public void onComplete(Task<PendingDynamicLinkData> task) {
          openMainActivity();
        }
      });
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (mReceiverRegistered) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(mProgressReceiver);
    }
  }
}

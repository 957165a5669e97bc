/*
 * Wraps a platform TextToSpeech engine that starts asynchronously. The constructor keeps the rate,
 * pitch and language and starts the engine. onInit marks the speaker ready only on success and
 * then applies those stored values. Until then, every setter and speak call does nothing. speak
 * looks up the matching speak overload by reflection, chosen by SDK version, and queues the text
 * behind any speech already queued. shutdown releases the engine.
 */
package com.ixlara.android.pronounce.core.tts;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.ixlara.android.pronounce.core.WordUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TtsSpeaker implements TextToSpeech.OnInitListener {
    private static final String TAG = TtsSpeaker.class.getSimpleName();

    /**
     * Set only by onInit. Each setter and speak checks it before touching the engine.
     */
    private boolean ready;
    private TextToSpeech tts;

    private String language;
    private int speechRate;
    private int pitch;

    /**
     * Rate and pitch are percentages where 100 means normal. They are kept here until onInit can
     * apply them.
     */
    public TtsSpeaker(Context context, String language, int speechRate, int pitch) {
        ready = false;
        this.language = language;
        this.speechRate = speechRate;
        this.pitch = pitch;

        // Passing this as the listener makes the engine call onInit later with its start-up
        // status.
        tts = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            ready = true;
            setSpeechRate(speechRate);
            setPitch(pitch);
            setLanguage(language);
        } else {
            ready = false;
        }
    }

    public synchronized void setSpeechRate(int speechRate) {
        if (ready) {
            if (tts != null) {
                // Converts the percentage to the engine's multiplier, e.g. 150 becomes 1.5f, one
                // and a half times normal speed.
                tts.setSpeechRate((float)(speechRate/100.0));
            }
        }
    }

    public synchronized void setPitch(int pitch) {
        if (ready) {
            if (tts != null) {
                // Same conversion as the rate: 100 becomes 1.0f, the engine's normal pitch, and 80
                // becomes 0.8f.
                tts.setPitch((float)(pitch/100.0));
            }
        }
    }

    public synchronized void setLanguage(String language) {
        if (ready) {
            if (tts != null) {
                // The string is used as a Locale language code, with no country or variant.
                tts.setLanguage(new Locale(language));
            }
        }
    }

    // Calls the speak overload that matches the platform version via reflection.
    public synchronized void speak(String text) {
        if (ready && tts != null) {
            // Lollipop and later use the four-argument speak with a Bundle and an utterance id.
            // Older releases use the Map form.
            if (WordUtils.sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                Method m = WordUtils.findMethod(TextToSpeech.class, "speak",
                        new Class[]{CharSequence.class, Integer.TYPE, Bundle.class, String.class});
                // If no matching method is found, the text is silently not spoken.
                if (m != null) {
                    try {
                        // QUEUE_ADD appends to the queue instead of cutting off current speech.
                        // Both the params Bundle and the utterance id are null.
                        m.invoke(tts, text, TextToSpeech.QUEUE_ADD, null, null);
                    } catch (IllegalAccessException e) {
                        Crashlytics.setString("word", text);
                        Crashlytics.logException(e);
                        // The word is recorded with the crash report before the failure is
                        // rethrown unchecked to the caller.
                        throw new RuntimeException(e);
                    } catch (InvocationTargetException e) {
                        Crashlytics.setString("word", text);
                        Crashlytics.logException(e);
                        throw new RuntimeException(e);
                    }
                }
            } else {
                // The legacy overload takes its parameters as a string map. Here the map routes
                // audio to the notification stream.
                Method m = WordUtils.findMethod(TextToSpeech.class, "speak",
                        new Class[]{String.class, Integer.TYPE, Map.class});
                if (m != null) {
                    try {
                        Map<String, String> map = new HashMap<>();
                        map.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_NOTIFICATION));
                        m.invoke(tts, text, TextToSpeech.QUEUE_ADD, map);
                    } catch (IllegalAccessException e) {
                        // On this branch, failures are only logged and speak returns normally,
                        // unlike the newer branch, which rethrows.
                        Log.e(TAG, e.getMessage());
                    } catch (InvocationTargetException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Unlike the other methods, this runs even if the engine never became ready.
     */
    public synchronized void shutdown() {
        if (tts != null) {
            tts.shutdown();
        }
    }
}

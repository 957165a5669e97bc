/*
 * Static helpers for showing words. They capitalise a word, mark its syllables from a bit code,
 * read the hyphenation setting, look up methods by reflection, and build a web URL and a Firebase
 * Dynamic Link for sharing a word.
 */
package com.ixlara.android.pronounce.core;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import java.lang.reflect.Method;

//Provide some useful utilities throughout the app
public class WordUtils {
   private static final String TAG = WordUtils.class.getSimpleName();
   public static final int sdkVersion = Build.VERSION.SDK_INT;

   /**
    * Capitalize the word
    * @param word
    *     The word to be capitalized
    * @return
    *     Return the capitalized word
    */
   public static String capitalize(String word){
      // Words shorter than two characters come back unchanged, so a single letter is not
      // upper-cased. Otherwise only the first character changes.
      if(word == null || TextUtils.isEmpty(word) || word.length() < 2) return word;

      String firstChar = word.substring(0, 1);
      String restChars = word.substring(1);
      return String.format("%s%s", firstChar.toUpperCase(), restChars);
   }

   /**
    * Adds syllable dots '·' to make words more readable.
    *
    * @param word
    * The word for adding dots
    * @param hyphenationCode
    * A binary code used for indicating the syllable dots
    * @return
    * The word annotated with syllable dots
    */
   public static String addSyllableDots(String word, int hyphenationCode) {
      // Bit i of the code puts a dot after character i. For "water" with code 2 (binary 10), bit 0
      // is clear after 'w' and bit 1 adds a dot after 'a'. The code then reaches 0 and "ter" is
      // appended, giving "wa·ter".
      if(hyphenationCode == 0 || word.length() == 1) return word;

      StringBuilder builder = new StringBuilder();
      for (int i = 0, len = word.length(); i < len; i++) {
         builder.append(word.charAt(i));
         if ((hyphenationCode & 1) == 1) {
            builder.append("·");
         }
         hyphenationCode >>= 1;

         // Once no higher bits remain, the rest of the word is copied in one step and the loop
         // stops early.
         if(hyphenationCode == 0) {
            builder.append(word.substring(i + 1));
            return builder.toString();
         }
      }

      return builder.toString();
   }

   public static boolean isHyphenationEnabled(Context context) {
      String hyphenationSetting = SettingsReader.getHyphenationSetting(context);
      // Both "s" and "a" count as enabled, while isAccentPreferred accepts only "a".
      return "s".equals(hyphenationSetting) || "a".equals(hyphenationSetting);
   }

   public static boolean isAccentPreferred(Context context){
      return "a".equals(SettingsReader.getHyphenationSetting(context));
   }

   public static Method findMethod(Class<?> clazz, String name, Class<?>[] parameterTypes){
      Method method = null;
      try {
         method = clazz.getMethod(name, parameterTypes);
      } catch (NoSuchMethodException e) {
         // A missing method is logged and null is returned, so callers must check the result.
         Log.e(TAG, e.getMessage());
      }

      return method;
   }

   public static String buildWordUrl(String word) {
      // Uri.encode percent-escapes the word, so a space becomes %20 in the path.
      return "http://words.example/rhyming-words/" + Uri.encode(word);
   }

   public static Uri createShareLink(String word) {
      DynamicLink.AndroidParameters androidParams = new DynamicLink.AndroidParameters.Builder().build();
      DynamicLink.SocialMetaTagParameters shareParams = new DynamicLink.SocialMetaTagParameters.Builder()
          .setTitle("Sample Studio")
          .setDescription("Pronunciation | Rhyming | IPA | Accent reduction")
          .setImageUrl(null)
          .build();

      return FirebaseDynamicLinks.getInstance()
          .createDynamicLink()
          .setLink(Uri.parse(buildWordUrl(word)))
          .setDynamicLinkDomain("APP_CODE.app.goo.gl")
          .setAndroidParameters(androidParams)
          .setSocialMetaTagParameters(shareParams).buildDynamicLink().getUri();
   }
}

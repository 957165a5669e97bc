package com.ixlara.android.pronounce.core;

//Enumeration representing the launch source
public enum LaunchSource {
   /**
    * Each source has its own code, so fromCode(getCode()) gives the source back.
    */
   DEFAULT_LAUNCH("D"),
   SEARCH("S"),
   RANDOM_WORD("R"),
   EXPLORE("E"),
   TAP_TO_PRONOUNCE("T");

   private final String code;

   LaunchSource(String code) {
      this.code = code;
   }

   public String getCode(){
      return code;
   }

   public static LaunchSource fromCode(String code) {
      for(LaunchSource source: LaunchSource.values()){
         if(source.code.equals(code))
            return source;
      }
      // Unknown or null codes give null.
      return null;
   }
}

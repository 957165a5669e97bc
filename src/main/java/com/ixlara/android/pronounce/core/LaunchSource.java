package com.ixlara.android.pronounce.core;

//Enumeration representing the launch source
public enum LaunchSource {
   /**
    * DEFAULT_LAUNCH and SEARCH share "S", so fromCode("S") yields DEFAULT_LAUNCH, the first in
    * declaration order.
    */
   DEFAULT_LAUNCH("S"),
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

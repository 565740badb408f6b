package com.ralnoro.fsd.shared.util;

/**
 * String helpers shared by all layers.
 */
public class StringUtil
{
   /**
    * Replaces &amp; &lt; &gt; " and ' with their HTML entities; null stays null.
    */
   public static String escapeHTML(String s)
   {
      if (s == null)
      {
         return null;
      }
      // The 16 spare characters leave room for a few entities before the builder grows.
      final StringBuilder escaped = new StringBuilder(s.length() + 16);
      for (int i = 0; i < s.length(); i++)
      {
         final char ch = s.charAt(i);
         switch (ch)
         {
            case '&': escaped.append("&amp;"); break;
            case '<': escaped.append("&lt;"); break;
            case '>': escaped.append("&gt;"); break;
            case '"': escaped.append("&quot;"); break;
            // A numeric reference is used because &apos; is not defined in HTML 4.
            case '\'': escaped.append("&#039;"); break;
            default: escaped.append(ch);
         }
      }
      return escaped.toString();
   }
}

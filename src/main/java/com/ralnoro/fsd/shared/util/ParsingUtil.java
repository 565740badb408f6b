package com.ralnoro.fsd.shared.util;

/**
 * Helpers for turning values into text and text into other encodings.
 */
public class ParsingUtil
{
   private static final String UNESCAPED = "@*_+-./";
   private static final char[] HEX = "0123456789ABCDEF".toCharArray();

   /**
    * Encodes the string as JavaScript's escape() does, so that unescape() gives it back: letters,
    * digits and @*_+-./ are kept, other characters below 256 become %XX and the rest %uXXXX.
    */
   public static String escape(String s)
   {
      // Room for every character taking three, as %XX does. A %uXXXX escape takes six and makes
      // the builder grow.
      final StringBuilder escaped = new StringBuilder(s.length() * 3);
      for (int i = 0; i < s.length(); i++)
      {
         final char ch = s.charAt(i);
         if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
             || UNESCAPED.indexOf(ch) >= 0)
         {
            escaped.append(ch);
         }
         else if (ch < 256)
         {
            // Two upper-case hex digits, so a space (32) gives %20 and & (38) gives %26.
            escaped.append('%').append(HEX[ch >> 4]).append(HEX[ch & 0xF]);
         }
         else
         {
            // Four hex digits of the 16-bit char. A surrogate pair therefore gives two %u groups,
            // as escape() does.
            escaped.append("%u").append(HEX[ch >> 12]).append(HEX[(ch >> 8) & 0xF])
               .append(HEX[(ch >> 4) & 0xF]).append(HEX[ch & 0xF]);
         }
      }
      return escaped.toString();
   }

   /**
    * Formats a value for display: null becomes the empty string, any other value is returned as
    * it is.
    */
   public static String format(String value)
   {
      return (value == null) ? "" : value;
   }
}

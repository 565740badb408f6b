package com.ralnoro.fsd.shared.json;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes values as JSON to a writer between encodeBegin and encodeEnd.
 */
public class JSONEncoder
{
   /**
    * Set by encodeBegin, which must be called before any other method writes.
    */
   private Writer out;
   private boolean surroundWithParentheses;
   private boolean includeWhiteSpace;
   /**
    * Number of open containers. With white space on, each new line is indented by this many
    * levels.
    */
   private int depth;

   /**
    * With true the whole output is wrapped in parentheses, so that it evaluates as an expression.
    */
   public void setSurroundWithParentheses(boolean surroundWithParentheses)
   {
      this.surroundWithParentheses = surroundWithParentheses;
   }

   /**
    * With true each member of an object or array is written on its own indented line.
    */
   public void setIncludeWhiteSpace(boolean includeWhiteSpace)
   {
      this.includeWhiteSpace = includeWhiteSpace;
   }

   public void encodeBegin(Writer out) throws IOException
   {
      this.out = out;
      this.depth = 0;
      if (surroundWithParentheses)
      {
         out.write('(');
      }
   }

   /**
    * Ends the output and flushes the writer, which stays open.
    */
   public void encodeEnd() throws IOException
   {
      if (surroundWithParentheses)
      {
         out.write(')');
      }
      out.flush();
   }

   /**
    * Writes null, a Boolean, Number or String, a Map as an object, a Collection or array as an
    * array, or a JSONSerializable; any other value is written as its string.
    */
   public void encode(Object value) throws IOException
   {
      // A JSONSerializable is checked before Map and Collection, so a class that is also one of
      // those writes itself its own way. Null, booleans and numbers are written as their string
      // form.
      if (value == null || value instanceof Boolean || value instanceof Number)
      {
         out.write(String.valueOf(value));
      }
      else if (value instanceof JSONSerializable)
      {
         ((JSONSerializable) value).encodeAsJSON(this);
      }
      else if (value instanceof Map)
      {
         out.write('{');
         depth++;
         // A comma follows every entry except the last, as hasNext shows, so {"a":1,"b":2} has no
         // trailing comma.
         final Iterator<? extends Map.Entry<?,?>> entries = ((Map<?,?>) value).entrySet().iterator();
         while (entries.hasNext())
         {
            final Map.Entry<?,?> entry = entries.next();
            newLine();
            // Keys of any type are written as quoted strings, so key 1 gives "1" and a null key
            // gives "null".
            encodeString(String.valueOf(entry.getKey()));
            out.write(includeWhiteSpace ? ": " : ":");
            encode(entry.getValue());
            if (entries.hasNext())
            {
               out.write(',');
            }
         }
         // An empty container closes on the same line, giving {} and [] even with white space on.
         endContainer(((Map<?,?>) value).isEmpty(), '}');
      }
      else if (value instanceof Collection || value.getClass().isArray())
      {
         // Primitive arrays are boxed one element at a time through reflection, so int[]{1,2}
         // writes [1,2].
         final Object[] items = (value instanceof Collection) ? ((Collection<?>) value).toArray() : toArray(value);
         out.write('[');
         depth++;
         for (int i = 0; i < items.length; i++)
         {
            newLine();
            encode(items[i]);
            if (i < items.length - 1)
            {
               out.write(',');
            }
         }
         endContainer(items.length == 0, ']');
      }
      else
      {
         // Any other object, such as a Character or a Date, becomes a quoted, escaped string of
         // its toString.
         encodeString(value.toString());
      }
   }

   /**
    * Escapes backslash, double quote and control characters so that the result can stand between
    * quotes in JavaScript or JSON.
    */
   public static String escapeStringForJavaScript(String s)
   {
      // s must not be null. The 16 spare characters leave room for a few escapes before the
      // builder grows.
      final StringBuilder escaped = new StringBuilder(s.length() + 16);
      for (int i = 0; i < s.length(); i++)
      {
         final char ch = s.charAt(i);
         switch (ch)
         {
            case '\\': escaped.append("\\\\"); break;
            case '"': escaped.append("\\\""); break;
            case '\n': escaped.append("\\n"); break;
            case '\r': escaped.append("\\r"); break;
            case '\t': escaped.append("\\t"); break;
            default:
               if (ch < 0x20 || ch == '\u2028' || ch == '\u2029')
               {
                  escaped.append(String.format("\\u%04x", (int) ch));
               }
               else
               {
                  escaped.append(ch);
               }
         }
      }
      return escaped.toString();
   }

   private void encodeString(String s) throws IOException
   {
      out.write('"');
      out.write(escapeStringForJavaScript(s));
      out.write('"');
   }

   private void newLine() throws IOException
   {
      // Writes nothing when white space is off. Otherwise it writes a newline and three spaces per
      // depth level.
      if (includeWhiteSpace)
      {
         out.write('\n');
         for (int i = 0; i < depth; i++)
         {
            out.write("   ");
         }
      }
   }

   private void endContainer(boolean empty, char close) throws IOException
   {
      // Depth drops before the closing newline, so the bracket lines up with the indent of its
      // opening line.
      depth--;
      if (!empty)
      {
         newLine();
      }
      out.write(close);
   }

   private static Object[] toArray(Object array)
   {
      final Object[] items = new Object[Array.getLength(array)];
      for (int i = 0; i < items.length; i++)
      {
         items[i] = Array.get(array, i);
      }
      return items;
   }
}

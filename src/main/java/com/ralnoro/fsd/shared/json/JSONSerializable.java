package com.ralnoro.fsd.shared.json;

import java.io.IOException;

/**
 * An object that writes itself as JSON through an encoder.
 */
public interface JSONSerializable
{
   /**
    * Called from encode. It should write exactly one value so that the surrounding colons and
    * commas stay valid.
    */
   public void encodeAsJSON(JSONEncoder encoder) throws IOException;
}

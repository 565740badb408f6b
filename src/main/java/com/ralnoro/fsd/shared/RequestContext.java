package com.ralnoro.fsd.shared;

import java.util.ResourceBundle;

/**
 * Per-request state shared by all layers of an application.
 */
public interface RequestContext
{
   /**
    * Returns the bundle of display strings for this request.
    */
   public ResourceBundle getResourceBundle();
}

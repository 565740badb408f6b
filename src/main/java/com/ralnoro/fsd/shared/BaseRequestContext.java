package com.ralnoro.fsd.shared;

import java.util.ResourceBundle;

/**
 * Request context whose display strings come from the application's AppProperties bundle in the
 * default locale.
 */
public class BaseRequestContext implements RequestContext
{
   /**
    * Base name of the bundle that each web application ships as AppProperties.properties.
    */
   private static final String RESOURCE_BUNDLE_NAME = "AppProperties";

   /**
    * Throws MissingResourceException when the application has no AppProperties bundle.
    */
   @Override
   public ResourceBundle getResourceBundle()
   {
      // ResourceBundle.getBundle caches loaded bundles, so calling it on every request does not
      // reread the properties file.
      return ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);
   }
}

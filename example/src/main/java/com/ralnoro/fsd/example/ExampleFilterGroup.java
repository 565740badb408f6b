package com.ralnoro.fsd.example;

import com.ralnoro.framework.webapp.holders.RequestHolder;
import com.ralnoro.fsd.shared.web.filters.FilterGroup;

import java.util.Collections;

import javax.servlet.Filter;

/**
 * The example's filters: the request holder, so that request contexts find the request served.
 */
public class ExampleFilterGroup extends FilterGroup
{
   /**
    * The group runs only this filter, and singletonList gives a list that cannot be changed
    * afterwards.
    */
   public ExampleFilterGroup()
   {
      setFilterList(Collections.<Filter>singletonList(new RequestHolder()));
   }
}

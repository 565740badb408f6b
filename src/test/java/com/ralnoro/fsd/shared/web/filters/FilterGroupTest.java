/*
 * Checks FilterGroup, which runs its own list of filters as one filter: they run in list order,
 * each deciding whether to continue, and the container's chain gets the request only when the last
 * one continues. RecordingFilter logs its name to the shared list, passes on only when told to,
 * and keeps the config it was initialised with. run installs the filters on a group and sends one
 * request through it, with a MockFilterChain as the container chain.
 */
package com.ralnoro.fsd.shared.web.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class FilterGroupTest
{
   /**
    * Shared by all filters of a test; JUnit makes a new test instance per test method, so it
    * starts empty each time.
    */
   private final List<String> log = new ArrayList<String>();

   private class RecordingFilter implements Filter
   {
      private final String name;
      private final boolean proceed;
      private FilterConfig config;

      RecordingFilter(String name, boolean proceed)
      {
         this.name = name;
         this.proceed = proceed;
      }

      @Override
      public void init(FilterConfig filterConfig)
      {
         this.config = filterConfig;
      }

      @Override
      public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
         throws IOException, ServletException
      {
         log.add(name);
         if (proceed)
         {
            chain.doFilter(request, response);
         }
      }

      @Override
      public void destroy()
      {
      }
   }

   private MockFilterChain run(FilterGroup group, Filter... filters) throws Exception
   {
      // In the first test the group's init has already run before this call, yet the filters are
      // then found configured.
      group.setFilterList(Arrays.asList(filters));
      final MockFilterChain chain = new MockFilterChain();
      group.doFilter(new MockHttpServletRequest(), new MockHttpServletResponse(), chain);
      return chain;
   }

   @Test
   public void filtersRunInOrderThenTheContainerChain() throws Exception
   {
      final FilterGroup group = new FilterGroup();
      final MockServletContext servletContext = new MockServletContext();
      group.init(new MockFilterConfig(servletContext, "group"));
      final RecordingFilter first = new RecordingFilter("first", true);

      final MockFilterChain chain = run(group, first, new RecordingFilter("second", true));
      assertEquals(Arrays.asList("first", "second"), log);
      // The mock chain records a request only when it is called, i.e. after every filter
      // continued.
      assertNotNull(chain.getRequest());
      // Each filter gets a config named by its simple class name, sharing the group's servlet
      // context and having no init parameters.
      assertEquals("RecordingFilter", first.config.getFilterName());
      assertSame(servletContext, first.config.getServletContext());
      assertNull(first.config.getInitParameter("any"));
   }

   @Test
   public void filterThatDoesNotContinueStopsTheRequest() throws Exception
   {
      final MockFilterChain chain = run(new FilterGroup(), new RecordingFilter("stop", false), 
                                        new RecordingFilter("never", true));
      assertEquals(Arrays.asList("stop"), log);
      // The second filter never ran and the container chain never got the request.
      assertNull(chain.getRequest());
   }

   @Test
   public void requestsNotToFilterSkipTheGroup() throws Exception
   {
      final FilterGroup group = new FilterGroup()
      {
         @Override
         protected boolean shouldFilterRequest(HttpServletRequest request)
         {
            // Returning false skips every filter in the group but still passes the request down
            // the container chain.
            return false;
         }
      };
      final MockFilterChain chain = run(group, new RecordingFilter("skipped", true));
      assertTrue(log.isEmpty());
      assertNotNull(chain.getRequest());
   }
}

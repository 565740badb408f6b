/*
 * Runs a configurable list of servlet filters as if it were one filter. Each request that
 * shouldFilterRequest accepts goes through a fresh FilterGroupChain, which calls the listed
 * filters in order and then doFinalFilter; by default that step continues with the container's
 * chain. Rejected requests go straight to the container's chain. The list may be set before or
 * after init: whichever call comes second initializes each listed filter with a ChildFilterConfig.
 */
package com.ralnoro.fsd.shared.web.filters;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FilterGroup implements Filter 
{   
   private final static Log LOG = LogFactory.getLog(FilterGroup.class);
   /**
    * Must be set before the first accepted request, because FilterGroupChain takes an iterator
    * from it.
    */
   private List<Filter> filterList;
   /**
    * Kept so that setFilterList can initialize a list that arrives after init has run.
    */
   private FilterConfig filterConfig;
   
   public FilterGroup()
   {
   }

   @Override
   public void init(FilterConfig filterConfig) throws ServletException
   {
      this.filterConfig = filterConfig;
      if (this.filterList != null)
         for (Filter filter : this.filterList) 
         {
            // Each child gets its own config, named after the child's class and carrying no init
            // parameters.
            filter.init(new ChildFilterConfig(filterConfig, filter));
         }
   }

   @Override
   public void destroy()
   {
   }

   @Override
   public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) 
      throws IOException, ServletException 
   {
      // Assumes HTTP traffic; any other request type fails this cast.
      final HttpServletRequest request = (HttpServletRequest) req;
      if (shouldFilterRequest(request)) 
      {
         // A new chain for each request, since its iterator holds the position in the filter list.
         final FilterGroupChain filterChain = new FilterGroupChain(this, this.filterList, chain);
         filterChain.doFilter(req, res);
         // Logged only after the whole chain has returned, so this line follows any logging from
         // downstream filters.
         if (LOG.isDebugEnabled())
         {
            LOG.debug(request.getRequestURI());
         }
      }
      else 
      {
         chain.doFilter(req, res);
         if (LOG.isDebugEnabled())
         {
            LOG.debug("(ignored) " + request.getRequestURI());
         }
      }
   }
   
   /**
    * The last step of the group; subclasses may override it to replace or wrap the hand-off to the
    * container's chain.
    */
   protected void doFinalFilter(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
   throws IOException, ServletException 
   {
      chain.doFilter(request, response);
   }
   
   /**
    * Accepts every request unless a subclass narrows it.
    */
   protected boolean shouldFilterRequest(HttpServletRequest request) 
   {
      return true;
   }
   
   public void setFilterList(List<Filter> filterList) 
   {
      this.filterList = filterList;
      // If init has already run, the new list is initialized now; otherwise init will initialize
      // it later.
      if (this.filterConfig != null)
      {
         try
         {
            init(this.filterConfig);
         }
         catch (ServletException e)
         {
            throw new RuntimeException(e);
         }
      }
   }
   
   /*
    * Runs the grouped filters in order, then hands off to the owner's final filter.
    */
   private static class FilterGroupChain implements FilterChain
   {
      private final FilterGroup owner;
      /**
       * Each doFilter call advances the iterator once, so a filter that never calls chain.doFilter
       * stops processing there and doFinalFilter does not run.
       */
      private final Iterator<Filter> iterator;
      private FilterChain serverFilterChain;
      
      public FilterGroupChain(FilterGroup owner, List<Filter> filterList, FilterChain serverFilterChain)
      {
         this.owner = owner;
         this.iterator = filterList.iterator();
         this.serverFilterChain = serverFilterChain;
      }
      
      public void doFilter(ServletRequest request, ServletResponse response) 
      throws IOException, ServletException
      {
         if (this.iterator.hasNext()) 
         {
            // Passes this chain as the next chain, so the filter's own chain.doFilter call comes
            // back here for the following filter.
            this.iterator.next().doFilter(request, response, this);
         }
         else 
         {
            this.owner.doFinalFilter((HttpServletRequest) request, 
                                     (HttpServletResponse) response, 
                                     this.serverFilterChain);
         }
      }
   }
   
   private static class ChildFilterConfig implements FilterConfig
   {
      /**
       * Shared by all child configs, so child filters see no init parameter names.
       */
      private static Enumeration<?> EMPTY_ENUMERATION = 
         new Enumeration<String>() 
         {
            @Override
            public boolean hasMoreElements()
            {
               return false;
            }
            @Override
            public String nextElement()
            {
               return null;
            }
         };
      private final String filterName;
      private final ServletContext servletContext;
      
      
      public ChildFilterConfig(FilterConfig filterConfig, Filter filter)
      {
         // Uses the simple class name, so two filters of the same class get the same name.
         this.filterName = filter.getClass().getSimpleName();
         this.servletContext = filterConfig.getServletContext();  
      }

      public String getFilterName()
      {
         return this.filterName;
      }

      public String getInitParameter(String name)
      {
         return null;
      }

      public Enumeration<?> getInitParameterNames()
      {
         return ChildFilterConfig.EMPTY_ENUMERATION;
      }

      @Override
      public ServletContext getServletContext()
      {
         return this.servletContext;
      }            
   }
}

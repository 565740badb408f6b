/*
 * Stand-in for the services platform's session service: a working one that keeps its sessions in
 * this process's memory.
 */
package com.ralnoro.services.session;

import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sessions with unique ids and attributes, held in memory.
 */
public class InMemorySessionService implements SessionServiceInterface
{
   private final Map<String,SessionContextInterface> sessions =
      new ConcurrentHashMap<String,SessionContextInterface>();

   /**
    * Creates a session without attributes and returns its unique id.
    */
   public String createSession()
   {
      final String sessionId = UUID.randomUUID().toString();
      final Map<String,Object> attributes = new ConcurrentHashMap<String,Object>();
      sessions.put(sessionId, new SessionContextInterface()
      {
         @Override
         public void setAttribute(String name, Object value)
         {
            attributes.put(name, value);
         }

         @Override
         public Object getAttribute(String name)
         {
            return attributes.get(name);
         }
      });
      return sessionId;
   }

   @Override
   public List<SummaryDataInterface> getSummaryData(UserContextInterface user)
   {
      final List<SummaryDataInterface> summaries = new ArrayList<SummaryDataInterface>();
      for (final String sessionId : sessions.keySet())
      {
         summaries.add(new SummaryDataInterface()
         {
            @Override
            public String getSessionContextUniqueId()
            {
               return sessionId;
            }
         });
      }
      return summaries;
   }

   @Override
   public SessionContextInterface getSessionContext(String sessionId)
   {
      return sessions.get(sessionId);
   }

   @Override
   public void destroySession(UserContextInterface user, String sessionId)
   {
      sessions.remove(sessionId);
   }
}

/*
 * Stand-in for the services platform, which cannot be had here: only what this library calls.
 */
package com.ralnoro.services.session;

/**
 * What the session service tells of one session.
 */
public interface SummaryDataInterface
{
   String getSessionContextUniqueId();
}

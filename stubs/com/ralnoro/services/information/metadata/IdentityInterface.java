/*
 * Stand-in for the services platform, which cannot be had here: only what this library calls.
 */
package com.ralnoro.services.information.metadata;

/**
 * A person or group known to the platform.
 */
public interface IdentityInterface
{
   String getEffectiveDisplayName();
}

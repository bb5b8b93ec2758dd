/*
 * Stand-in for the IronSource mediation SDK, written for this app: not the real SDK.
 * It shows no ads and uses no network.
 */
package com.ironsource.mediationsdk.logger;

/**
 * A load or show error; the app reads nothing from it.
 */
public class IronSourceError {
}

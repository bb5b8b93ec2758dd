/*
 * Stand-in for the IronSource mediation SDK, written for this app: not the real SDK.
 * It shows no ads and uses no network.
 */
package com.ironsource.mediationsdk.logger;

/**
 * An error code with its message.
 */
public class IronSourceError {
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

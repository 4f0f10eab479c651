package com.android.tools.fd.runtime;

/**
 * Stand-in for the Instant Run runtime (not served anywhere) that the generated R classes under
 * com/google/firebase import: thrown when a dispatched signature is unknown.
 */
public class InstantReloadException extends RuntimeException {
    public InstantReloadException(String message) {
        super(message);
    }
}

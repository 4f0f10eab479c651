package com.android.tools.fd.runtime;

/**
 * Stand-in for the Instant Run runtime (not served anywhere) that the generated R classes under
 * com/google/firebase import: a hot-swapped change that calls are dispatched to. None is ever set.
 */
public interface IncrementalChange {
    Object _access$dispatch(String signature, Object... args);
}

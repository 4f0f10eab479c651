package com.google.firebase.firebase_ads;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public final class R {
    public static transient volatile /* synthetic */ IncrementalChange $change;
    public static final /* synthetic */ long serialVersionUID = 0;

    public R() {
        this.initialize();
    }

    /* synthetic */ R(Object[] objectArray, InstantReloadException instantReloadException) {
        this.initializeFromArgs(objectArray, instantReloadException);
    }

    // Dispatches calls to the superclass methods by their signature hash
    public static Object access$super(R r, String string, Object... objectArray) {
        try {
            Object result;
            switch (string.hashCode()) {
                case -2128160755: {
                    result = r.super$toString();
                    break;
                }
                case -1554832987: {
                    r.super$finalize();
                    result = null;
                    break;
                }
                case -1021472056: {
                    r.super$wait(((Number)objectArray[0]).longValue());
                    result = null;
                    break;
                }
                case 244142972: {
                    r.super$wait();
                    result = null;
                    break;
                }
                case 1814730534: {
                    boolean equals = r.super$equals(objectArray[0]);
                    result = new Boolean(equals);
                    break;
                }
                case 2025021518: {
                    result = r.super$clone();
                    break;
                }
                default: {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", string, string.hashCode(), "com/google/firebase/firebase_ads/R"));
                }
            }
            return result;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private void initialize() {
        IncrementalChange incrementalChange = $change;
        if (incrementalChange == null) return;
        Object[] objectArray = (Object[])incrementalChange._access$dispatch("init$args.([Lcom/google/firebase/firebase_ads/R;[Ljava/lang/Object;)Ljava/lang/Object;", null, new Object[0]);
        Object[] objectArray2 = (Object[])objectArray[0];
        this.initializeFromArgs(objectArray, null);
        objectArray2[0] = this;
        incrementalChange._access$dispatch("init$body.(Lcom/google/firebase/firebase_ads/R;[Ljava/lang/Object;)V", objectArray2);
    }

    private void initializeFromArgs(Object[] objectArray, InstantReloadException instantReloadException) {
        String string = (String)objectArray[1];
        switch (string.hashCode()) {
            default: {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", string, string.hashCode(), "com/google/firebase/firebase_ads/R"));
            }
            case -580516094: {
                this.initialize();
                return;
            }
            case -1968665286: {
                return;
            }
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T)thrown;
    }

    private String super$toString() {
        return super.toString();
    }

    private void super$finalize() throws Throwable {
        super.finalize();
    }

    private void super$wait(long timeout) throws InterruptedException {
        super.wait(timeout);
    }

    private void super$wait() throws InterruptedException {
        super.wait();
    }

    private boolean super$equals(Object other) {
        return super.equals(other);
    }

    private Object super$clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

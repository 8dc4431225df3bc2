/*
 * Stand-in for Google Maps' RuntimeRemoteException (play-services-maps is not served): the unchecked wrapper the app
 * throws around a RemoteException from a map object.
 */
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class RuntimeRemoteException extends RuntimeException {

    public RuntimeRemoteException(RemoteException cause) {
        super(cause);
    }
}

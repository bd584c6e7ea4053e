/*
 * Binder interface for the com.heytap.openid.IOpenID service. Stub.asInterface returns null for a
 * null binder. It returns the local object when the binder is in-process and already implements
 * this interface. Otherwise it wraps the binder in a Proxy, which keeps the remote binder and
 * returns it from asBinder.
 */
package openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * oaid接口
 */
public interface OpenIdService extends IInterface {
    /**
     * oplus厂商Binder
     */
    abstract class Stub extends Binder implements OpenIdService {

        public static OpenIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            // When there is no local match, the binder is treated as remote and calls go through
            // the Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof OpenIdService)) {
                return new Proxy(iBinder);
            }
            return (OpenIdService) queryLocalInterface;
        }

        public static class Proxy implements OpenIdService {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}

/*
 * A hand-written binder interface for the push-keeping service. Callers use five methods; Stub
 * decodes incoming transactions on the service side, and Proxy encodes calls on the client side.
 * asInterface returns the direct object inside one process and a Proxy across processes. Each call
 * writes the descriptor token first, then any boolean argument as an int. The stub checks the
 * token, runs the method, and writes the no-exception marker followed by any string result. Proxy
 * and Stub must agree on the transaction codes and on this parcel layout.
 */
package com.sellarel.mcloud.defender;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 维护进程（DefenderService）对外的接口，跨进程调用（AIDL 形式：Stub 在服务端实现，Proxy 在客户端转发）。
 */
public interface IDefenderService extends IInterface {

    void start() throws RemoteException;

    void stop() throws RemoteException;

    void pause() throws RemoteException;

    void setPushEnabled(boolean enable) throws RemoteException;

    String getRegistrationId() throws RemoteException;

    abstract class Stub extends Binder implements IDefenderService {

        private static final String DESCRIPTOR = "com.sellarel.mcloud.defender.IDefenderService";

        /**
         * Proxy sends these same constants, so both ends stay in step as long as the codes come
         * from this class. Each method needs its own distinct code.
         */
        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setPushEnabled = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getRegistrationId = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object in the same
            // process, so asInterface can skip the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service's own object when it runs in this process, else a proxy that sends each call over the
         * binder; null for a null binder.
         */
        public static IDefenderService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A local interface of some other type fails this check, and a Proxy is used instead.
            if (local instanceof IDefenderService) {
                return (IDefenderService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The framework uses INTERFACE_TRANSACTION to ask for the descriptor, and no token
                // check is done for it.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_start:
                    // enforceInterface throws SecurityException when the caller's token differs,
                    // so a call on the wrong interface never reaches start.
                    data.enforceInterface(DESCRIPTOR);
                    start();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stop:
                    data.enforceInterface(DESCRIPTOR);
                    stop();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_pause:
                    data.enforceInterface(DESCRIPTOR);
                    pause();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setPushEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int, and any nonzero value reads as true, which
                    // matches Proxy's 1 or 0.
                    setPushEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getRegistrationId:
                    data.enforceInterface(DESCRIPTOR);
                    String id = getRegistrationId();
                    // The no-exception marker must come before the result, because Proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(id);
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The client-side implementation: it turns each method into a transaction on the remote
         * binder.
         */
        private static class Proxy implements IDefenderService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends one transaction and returns the reply parcel, which the caller must recycle;
             * the request parcel is always recycled here. A null arg sends no argument, and a
             * Boolean is sent as 1 or 0.
             */
            private Parcel call(int code, Boolean arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (arg != null) {
                        data.writeInt(arg ? 1 : 0);
                    }
                    remote.transact(code, data, reply, 0);
                    // readException rethrows any exception the service wrote into the reply, so a
                    // failure on the far side surfaces here.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    // On failure the reply is recycled before rethrowing, since no caller will
                    // receive it.
                    reply.recycle();
                    throw e;
                } finally {
                    // The request parcel is recycled on both the success path and the failure
                    // path.
                    data.recycle();
                }
            }

            @Override
            public void start() throws RemoteException {
                // The reply to a void call carries only the exception marker, so it is recycled at
                // once.
                call(TRANSACTION_start, null).recycle();
            }

            @Override
            public void stop() throws RemoteException {
                call(TRANSACTION_stop, null).recycle();
            }

            @Override
            public void pause() throws RemoteException {
                call(TRANSACTION_pause, null).recycle();
            }

            @Override
            public void setPushEnabled(boolean enable) throws RemoteException {
                call(TRANSACTION_setPushEnabled, enable).recycle();
            }

            @Override
            public String getRegistrationId() throws RemoteException {
                Parcel reply = call(TRANSACTION_getRegistrationId, null);
                try {
                    // On the service side Defender.getRegistrationId returns "" rather than null,
                    // so a normal reply holds a string.
                    return reply.readString();
                } finally {
                    // Recycling in finally returns the reply to the pool even if reading it fails.
                    reply.recycle();
                }
            }
        }
    }
}

package com.sellarel.common.media.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.sellarel.common.media.bean.Media;

import java.util.List;

/**
 * The media player service's interface (what its AIDL declares). The service runs in the app's
 * process, so a bound client gets the service's own {@link Stub} back through
 * {@link Stub#asInterface(IBinder)}.
 */
public interface IMediaPlayerService extends IInterface {

	boolean stopPlayback() throws RemoteException;

	boolean startPlayback() throws RemoteException;

	void setLoopMode(int loopMode) throws RemoteException;

	void setPlaylist(List<Media> list) throws RemoteException;

	boolean seekTo(int miSecond) throws RemoteException;

	boolean playAt(int index) throws RemoteException;

	boolean playPrevious() throws RemoteException;

	boolean playNext() throws RemoteException;

	boolean playIndex(int index) throws RemoteException;

	boolean pausePlayback() throws RemoteException;

	int getCurrentPosition() throws RemoteException;

	int getState() throws RemoteException;

	int getLoopMode() throws RemoteException;

	List<Media> getPlaylist() throws RemoteException;

	int getDuration() throws RemoteException;

	void stopAndClear() throws RemoteException;

	int getCurrentIndex() throws RemoteException;

	abstract class Stub extends Binder implements IMediaPlayerService {

		/**
		 * Both the registering and the looking-up side must use this exact string; asInterface
		 * finds the service by it.
		 */
		private static final String DESCRIPTOR = "com.sellarel.common.media.aidl.IMediaPlayerService";

		public Stub() {
			// Registers this object under DESCRIPTOR so queryLocalInterface finds it within the
			// same process.
			attachInterface(this, DESCRIPTOR);
		}

		/** The service behind the binder, or null for a binder of another process or interface. */
		public static IMediaPlayerService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			// There is no proxy here, so a binder from another process yields null.
			return local instanceof IMediaPlayerService ? (IMediaPlayerService) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

}

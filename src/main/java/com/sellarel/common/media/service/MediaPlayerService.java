/*
 * Android service that owns one MusicPlayer, created in onCreate, and exposes it to bound clients
 * through an IMediaPlayerService binder stub. Each binder method forwards to the player method of
 * the same name and returns its result, so the playlist and playback state live in this service.
 * onDestroy clears the player before the service is torn down.
 */
package com.sellarel.common.media.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.sellarel.common.media.aidl.IMediaPlayerService;
import com.sellarel.common.media.bean.Media;
import com.sellarel.common.media.player.MusicPlayer;

import java.util.List;

/**
 * MediaPlayerService作为持有Binder的服务，用于提供全局的播放服务。
 */
public class MediaPlayerService extends Service {

	/**
	 * Set in onCreate, which Android runs before any onBind, so binder calls find it already
	 * created.
	 */
	private MusicPlayer musicPlayer;

	@Override
	public IBinder onBind(Intent intent) {
		// Every client receives the same stub, and so controls the same player.
		return binder;
	}

	/**
	 * Each method is a single delegation. playIndex switches tracks synchronously, while playAt
	 * only queues an asynchronous prepare.
	 */
	private IMediaPlayerService.Stub binder = new IMediaPlayerService.Stub() {

		@Override
		public boolean stopPlayback() throws RemoteException {
			return musicPlayer.stopPlayback();
		}

		@Override
		public boolean startPlayback() throws RemoteException {
			return musicPlayer.startPlayback();
		}

		@Override
		public void setLoopMode(int loopMode) throws RemoteException {
			musicPlayer.setLoopMode(loopMode);
		}

		@Override
		public void setPlaylist(List<Media> list) throws RemoteException {
			musicPlayer.setPlaylist(list);

		}

		@Override
		public boolean seekTo(int miSecond) throws RemoteException {
			return musicPlayer.seekTo(miSecond);
		}

		@Override
		public boolean playAt(int index) throws RemoteException {
			return musicPlayer.playAt(index);
		}

		@Override
		public boolean playPrevious() throws RemoteException {
			return musicPlayer.playPrevious();

		}

		@Override
		public boolean playNext() throws RemoteException {
			return musicPlayer.playNext();
		}

		@Override
		public boolean playIndex(int index) throws RemoteException {
			return musicPlayer.playIndex(index);
		}

		@Override
		public boolean pausePlayback() throws RemoteException {
			return musicPlayer.pausePlayback();
		}

		@Override
		public int getCurrentPosition() throws RemoteException {
			return musicPlayer.getCurrentPosition();
		}

		@Override
		public int getState() throws RemoteException {
			return musicPlayer.getState();
		}

		@Override
		public int getLoopMode() throws RemoteException {
			return musicPlayer.getLoopMode();
		}

		@Override
		public List<Media> getPlaylist() throws RemoteException {
			return musicPlayer.getPlaylist();
		}

		@Override
		public int getDuration() throws RemoteException {
			return musicPlayer.getDuration();
		}

		@Override
		public void stopAndClear() throws RemoteException {
			musicPlayer.stopAndClear();
		}

		@Override
		public int getCurrentIndex() throws RemoteException {
			return musicPlayer.getCurrentIndex();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();

		// The service itself is passed as the Context that MusicPlayer uses to open raw resources
		// and send broadcasts.
		musicPlayer = new MusicPlayer(this);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY_COMPATIBILITY: the service may not be restarted with its intent after the
		// process is killed.
		return START_STICKY_COMPATIBILITY;
	}

	@Override
	public void onDestroy() {
		// Resets the MediaPlayer and empties the playlist before the service goes away.
		musicPlayer.stopAndClear();
		super.onDestroy();
	}
}

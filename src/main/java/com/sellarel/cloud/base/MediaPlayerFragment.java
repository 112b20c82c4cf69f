/*
 * Base measurement fragment that plays a voice playlist, supplied by the subclass, through a
 * ServiceManager bound to the host activity. onAttach creates and binds the manager, and when the
 * service reports ready, onServiceReady loads the playlist with loop mode 1 and starts playback
 * through autoPlayVoice. onStart reloads the list unless the manager is in state 3, registers this
 * fragment and its manager in the static MediaBroadcastCallbacks fields, and calls start in state
 * 3. onStop pauses in state 2, and onDestroy stops and unbinds. The protected helpers return
 * quietly, or return 0, when no manager exists.
 */
package com.sellarel.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.sellarel.common.media.bean.Media;
import com.sellarel.common.media.broad.CompletionListener;
import com.sellarel.common.media.broad.ErrorListener;
import com.sellarel.common.media.broad.MediaBroadcastCallbacks;
import com.sellarel.common.media.broad.PreparedListener;
import com.sellarel.common.media.listener.ServiceReadyListener;
import com.sellarel.common.media.service.ServiceManager;
import com.sellarel.framework.Logger;

import java.util.List;

public abstract class MediaPlayerFragment extends MeasureFragment implements
		ServiceReadyListener, CompletionListener, ErrorListener, PreparedListener {

	/**
	 * Created once per fragment instance by initServiceManager and shared by all the playback
	 * helpers below.
	 */
	private ServiceManager serviceManager;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		initServiceManager();
	}

	/**
	 * 初始化播放器服务.
	 */
	protected synchronized void initServiceManager() {
		// The null check and the synchronized modifier keep a second manager from being created
		// and bound when onAttach and playList both reach here.
		if (serviceManager == null) {
			serviceManager = new ServiceManager(getActivity());
			serviceManager.setListener(this);
			serviceManager.bind();
		}
	}

	/**
	 * 重置播放器,设置循环模式并载入播放列表.
	 */
	protected void loadPlaylist() {
		// Here readiness means only that the manager exists. Bind completion arrives separately
		// through onServiceReady, which calls this method again.
		if (isServiceReady()) {
			serviceManager.resetPlayer();
			// Loop mode 1 is applied before the playlist from getPlaylist is loaded.
			setLoopMode(1);
			playList(getPlaylist());
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Any state other than 3 rebuilds the player and the list, so returning to the fragment
		// restarts the playlist unless playback sits in state 3.
		if (serviceManager == null || serviceManager.getState() != 3)
			loadPlaylist();
		// These are static fields, so the most recent fragment to reach onStart replaces any
		// earlier fragment as the receiver of broadcast callbacks.
		MediaBroadcastCallbacks.serviceManager = serviceManager;
		MediaBroadcastCallbacks.completionListener = this;
		MediaBroadcastCallbacks.errorListener = this;
		MediaBroadcastCallbacks.preparedListener = this;

		Logger.info(getClass().getSimpleName(), "--->onStart");
		// Checked after registration so that a player left in state 3 continues from its current
		// point instead of being reloaded.
		if (serviceManager != null
				&& serviceManager.getState() == 3)
			serviceManager.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.info(getClass().getSimpleName(), "--->onStop");
		if (serviceManager != null
				&& serviceManager.getState() == 2) {
			serviceManager.pause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info(getClass().getSimpleName(), "--->onDestroy");
		// The speakerphone is switched on before teardown, and this is skipped if the fragment is
		// already detached from its activity.
		ensureSpeakerOn();
		if (serviceManager != null) {
			// States 1 to 3 are stopped explicitly. Any other state is only logged, and the
			// service is unbound in both cases.
			switch (serviceManager.getState()) {
			case 1:
			case 2:
			case 3:
				serviceManager.stopPlayback();
				break;
			default:
				Logger.warn(getClass().getSimpleName(),
						"unexpect play state on destoryed.");
				break;
			}
			serviceManager.unbind();
		}
	}

	/**
	 * Forces audio onto the speakerphone. It is a no-op when detached, because getActivity is
	 * needed to reach the AudioManager service.
	 */
	public void ensureSpeakerOn() {
		if (getActivity() == null)
			return;

		AudioManager localAudioManager = (AudioManager) getActivity()
				.getSystemService(Context.AUDIO_SERVICE);
		if (!localAudioManager.isSpeakerphoneOn()) {
			localAudioManager.setSpeakerphoneOn(true);
		}
	}

	/**
	 * 按当前播放状态开始或恢复语音播放.
	 */
	protected synchronized void playVoice() {
		Logger.debug("MusicPlayer", "[playVoice]+");
		ensureSpeakerOn();

		if (serviceManager == null) {
			Logger.warn("MusicPlayer", "serviceManager:null.");
			return;
		}

		// State -1 deliberately has no break: after the list is reloaded and loop mode 1 is set,
		// control falls into case 1 and start is called. Any state outside -1, 1 and 3 does
		// nothing.
		switch (serviceManager.getState()) {
		case -1:
			// 重新载入播放列表后继续执行下一分支开始播放.
			playList(getPlaylist());
			serviceManager.setLoopMode(1);
		case 1:
			serviceManager.start();
			break;
		case 3:
			serviceManager.start();
			break;
		default:
			break;
		}
		Logger.debug("MusicPlayer", "[playVoice]-");
	}

	/**
	 * 服务连接完成后载入播放列表并开始播放.
	 */
	@Override
	public void onServiceReady() {
		// A null manager means the fragment was never attached, so the callback is ignored rather
		// than loading anything.
		if (serviceManager != null) {
			Logger.debug("MusicPlayer", "[OnServiceConnectComplete]+");
			loadPlaylist();
			autoPlayVoice();
			Logger.debug("MusicPlayer", "[OnServiceConnectComplete]-");
		}
	}

	/**
	 * 设置播放列表,播放服务未初始化时先初始化.
	 * 
	 * @param list
	 */
	protected void playList(List<Media> list) {
		// Both branches end in setPlaylist. The first branch creates and binds the manager first,
		// using getActivity, so the fragment must be attached.
		if (serviceManager == null) {
			initServiceManager();
			serviceManager.setPlaylist(list);
		} else {
			serviceManager.setPlaylist(list);
		}
	}

	/**
	 * 子类提供需要播放的语音列表.
	 * 
	 * @return
	 */
	protected abstract List<Media> getPlaylist();

	/**
	 * Waits 550 ms and then runs the same auto-play path as onServiceReady. An interrupt is only
	 * logged, so playback still starts.
	 */
	public class DelayedStartThread extends Thread {

		@Override
		public void run() {
			try {
				sleep(550);
			} catch (InterruptedException e) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}
			// This runs on the worker thread, and the synchronized playVoice serializes it with
			// calls made on the main thread.
			autoPlayVoice();
		}
	}

	protected void autoPlayVoice() {
		playVoice();
	}

	@Override
	public void onCompleted() {
		Logger.info(getClass().getSimpleName(), "--->onComplete");
	}

	@Override
	public void onError() {
		Logger.debug(getClass().getSimpleName(), "--->onError");
	}

	@Override
	public void onPrepared() {
	}

	private boolean isServiceReady() {
		if (serviceManager != null)
			return true;
		else{
			Logger.debug(getClass().getSimpleName(), "--->mCloudAudioManager is null");
			return false;
		}
	}

	/**
	 * Replays the item at the manager's current index, which makes playback start again from that
	 * item.
	 */
	protected void playCurrent() {
		Logger.info(getClass().getSimpleName(), "--->play");
		if (isServiceReady()) {
			serviceManager.playAt(serviceManager.getCurrentIndex());
		}
	}

	protected void stopPlayback() {
		Logger.info(getClass().getSimpleName(), "--->stop");
		if (isServiceReady())
			serviceManager.stopPlayback();
	}

	protected void pausePlayback() {
		Logger.info(getClass().getSimpleName(), "--->play");
		if (isServiceReady()) {
			serviceManager.pause();
		}
	}

	protected int getDuration() {
		if (!isServiceReady()) {
			return 0;
		} else {
			Logger.info(getClass().getSimpleName(), "--->getDuration:"+serviceManager.getDuration());
			return serviceManager.getDuration();
		}
	}

	protected int getCurrentPosition() {
		if (isServiceReady()) {
			Logger.verbose(getClass().getSimpleName(), "--->getCurPosition:"+serviceManager.getCurrentPosition());
			// A position past the duration is reported as 0. For example, position 5200 with
			// duration 5000 returns 0.
			if (serviceManager.getCurrentPosition() <= serviceManager.getDuration())
				return serviceManager.getCurrentPosition();
			else
				return 0;
		} else {
			return 0;
		}
	}

	protected void seekTo(int msec) {
		if (isServiceReady()) {
			// Only offsets from 0 to the duration, inclusive, are passed on. With duration 30000,
			// seekTo(31000) is logged and ignored.
			if (msec < 0 || msec > serviceManager.getDuration()) {
				Logger.debug(getClass().getSimpleName(),
						"--->seekTo:" + msec + " error,duration:" 
								+ serviceManager.getDuration());
				return;
			}
			Logger.verbose(getClass().getSimpleName(), "--->seekTo:" + msec);
			serviceManager.seekTo(msec);
		}
	}

	protected void setLoopMode(int loopMode) {
		if (isServiceReady()) {
			serviceManager.setLoopMode(loopMode);
		}
	}

	protected int getPlayState() {
		// Returns 0 when no manager exists, which callers cannot tell apart from a real state 0
		// reported by the manager.
		if (!isServiceReady()) {
			return 0;
		} else {
			return serviceManager.getState();
		}
	}

}

/*
 * Client-side helper that binds to MediaPlayerService, keeps the binder proxy once connected and
 * forwards player commands through it. bind both binds and starts the service, so it outlives the
 * binding. The proxy arrives asynchronously in onServiceConnected, which then calls the
 * ServiceReadyListener; commands issued before that are dropped. Each bridge method returns a
 * fallback (false, 0 or -1) when the proxy is missing or the remote call throws. stop and release
 * unbind and stop the service, and release clears the player first.
 */
package com.sellarel.common.media.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.common.media.aidl.IMediaPlayerService;
import com.sellarel.common.media.bean.Media;
import com.sellarel.common.media.listener.ServiceReadyListener;

import java.util.List;

public class ServiceManager {

	private Context context;
	/**
	 * Null until onServiceConnected runs, and again after stop or release; every command checks it
	 * first.
	 */
	private IMediaPlayerService remoteService;
	private ServiceConnection connection;
	/**
	 * A boxed Boolean that is tested directly with if, so it must not be null; initConnection sets
	 * it to false.
	 */
	private Boolean bound;
	private ServiceReadyListener listener;

	public ServiceManager(Context context) {
		this.context = context;
		initConnection();
	}

	/**
	 * 初始化Binder的服务连接
	 */
	private void initConnection() {
		connection = new ServiceConnection() {
			// Nothing is reset when the connection drops, so remoteService keeps the old proxy.
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				remoteService = IMediaPlayerService.Stub.asInterface(binder);
				// The listener must be set before the connection completes; setting it afterwards
				// does not replay the event.
				if (remoteService != null && listener != null) {
					listener.onServiceReady();
				}
			}
		};

		bound = false;
		remoteService = null;
	}

	/**
	 * 尝试绑定已存在的Service，如果不存在创建新的。
	 */
	public boolean bind() {
		boolean state = true;
		// Repeated calls while bound do nothing and return true. Only a null context makes this
		// return false.
		if (bound == false) {
			if (context != null) {
				Intent intent = new Intent(context, MediaPlayerService.class);
				// BIND_AUTO_CREATE creates the service if needed. startService also keeps it
				// running after unbinding, until stop or release calls stopService.
				context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
				context.startService(intent);
				bound = true;
			} else {
				state = false;
			}
		}
		return state;
	}

	/**
	 * Unbinds without stopping the started service, so its player keeps running; remoteService is
	 * not cleared.
	 */
	public void unbind() {
		if (context != null) {
			context.unbindService(connection);
			bound = false;
		}
	}

	/**
	 * 尝试结束已存在的Service。
	 */
	public boolean stop() {
		boolean state = true;
		// Does nothing and returns true when not bound.
		if (bound) {
			if (context != null) {
				context.unbindService(connection);
				Intent intent = new Intent(context, MediaPlayerService.class);
				context.stopService(intent);
				remoteService = null;
				bound = false;
			} else {
				state = false;
			}
		}
		return state;
	}

	/**
	 * 重置播放器，解绑并停止Service。
	 */
	public void release() {
		if (bound) {
			try {
				// The player is cleared before the service is stopped. Any failure here, including
				// a proxy that has not connected yet, is printed and the teardown continues.
				remoteService.stopAndClear();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			context.unbindService(connection);
			Intent intent = new Intent(context, MediaPlayerService.class);
			context.stopService(intent);
			remoteService = null;
			bound = false;
		}
	}

	public void resetPlayer() {
		if (bound) {
			try {
				// Any failure is ignored without logging.
				remoteService.stopAndClear();
			} catch (Exception e) {
			}
		}
	}

	// region 桥接方法
	public void setListener(ServiceReadyListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置播放列表，并重置播放器状态。
	 */
	public void setPlaylist(List<Media> playlist) {
		// Before onServiceConnected the list is dropped without any error.
		if (remoteService != null) {
			try {
				remoteService.setPlaylist(playlist);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	// endregion 桥接方法

	// region 播放器的播放与停止动作。

	public boolean start() {
		if (remoteService != null) {
			try {
				return remoteService.startPlayback();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return false;
	}

	/**
	 * 播放指定位置
	 * 
	 * @param index
	 *            播放指定位置的音频。
	 */
	public boolean playAt(int index) {
		if (remoteService != null) {
			try {
				// Goes to the service's playIndex, not playAt: a new index is prepared
				// synchronously and started, and the current index is resumed.
				return remoteService.playIndex(index);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return false;
	}

	/**
	 * 暂停播放。
	 */
	public boolean pause() {
		if (remoteService != null) {
			try {
				return remoteService.pausePlayback();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return false;
	}

	/**
	 * 停止播放。
	 */
	public boolean stopPlayback() {
		if (remoteService != null) {
			try {
				return remoteService.stopPlayback();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return false;
	}

	/**
	 * 跳转到指定位置（毫秒）
	 */
	public boolean seekTo(int value) {
		if (remoteService != null) {
			try {
				return remoteService.seekTo(value);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return false;
	}

	/**
	 * 获取播放器的当前播放位置
	 */
	public int getCurrentPosition() {
		if (remoteService != null) {
			try {
				return remoteService.getCurrentPosition();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return 0;
	}

	public int getDuration() {
		if (remoteService != null) {
			try {
				return remoteService.getDuration();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return 0;
	}

	public int getCurrentIndex() {
		if (remoteService != null) {
			try {
				return remoteService.getCurrentIndex();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		// Returns 0 when unavailable, which is also a valid track index.
		return 0;
	}

	public int getState() {
		if (remoteService != null) {
			try {
				return remoteService.getState();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		// -1 matches the player's no-file state when no service is connected.
		return -1;
	}

	/**
	 * 设置循环模式
	 */
	public void setLoopMode(int loopMode) {
		if (remoteService != null) {
			try {
				remoteService.setLoopMode(loopMode);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	// endregion 播放器的播放与停止动作。

}

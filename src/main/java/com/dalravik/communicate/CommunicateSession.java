/*
 * Abstract wrapper that owns a headset-plug receiver and one named looper thread, and sends every
 * start and stop of the shared CommunicateManager through that thread so they run one after
 * another. Each start first queues a stop, so the running manager is stopped and its instance
 * cleared before a new one is built with this session's handler and callback. resume moves the
 * session to a new context and handler, re-registers the receiver and calls the subclass's
 * configure.
 */
package com.dalravik.communicate;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

public abstract class CommunicateSession {
	/**
	 * Posts measure calls onto its own looper, so start and stop requests run in the order made,
	 * off the caller's thread.
	 */
	private final class NativeHandlerThread extends LooperThread {
		public NativeHandlerThread(String name) {
			super(name);
		}

		public void startDefaultMeasure() {
			super.post(new Runnable() {
				@Override
				public void run() {
					startMeasure();
				}
			});
		}

		public void startMeasureWithType(final int command) {
			super.post(new Runnable() {
				@Override
				public void run() {
					startMeasure(command);
				}
			});
		}

		public void stopMeasuring() {
			super.post(new Runnable() {
				@Override
				public void run() {
					stopMeasure();
				}
			});
		}
	}

	private CommunicateManager mCommunicateManager;
	private LocalAudioManager mLocalAudioManager;
	private Handler mHandler;
	private Context mContext;
	private CommunicateManager.DataAnalyzeCallback mDataAnalyzeCallback;
	private NativeHandlerThread mNativeHandlerThread;
	/**
	 * Guards unregisterReceiver, which on Android throws for a receiver that is not registered.
	 */
	private boolean isHeadstRegistered = false;

	public CommunicateSession(Context context, Handler resultHandler, CommunicateManager.DataAnalyzeCallback callback,
	                          String pin) {
		mContext = context;
		mHandler = resultHandler;
		mDataAnalyzeCallback = callback;
		registerHeadsetPlugReceiver();
		mNativeHandlerThread = new NativeHandlerThread("NativeHandlerThread@" + pin);
	}

	/**
	 * 耳机插入状态查询
	 */
	public boolean getHeadsetPlugState() {
		return LocalAudioManager.isHeadsetPlugged();
	}

	private void registerHeadsetPlugReceiver() {
		// With a null context no LocalAudioManager exists and no receiver is registered.
		if (mContext != null) {
			mLocalAudioManager = new LocalAudioManager(mContext, mHandler);
			mLocalAudioManager.setMicrophoneOn();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_HEADSET_PLUG);
			mContext.registerReceiver(mLocalAudioManager, filter);
			isHeadstRegistered = true;
		}
	}

	private synchronized void startMeasure(int command) {
		mCommunicateManager = CommunicateManager.getInstance();
		// Because start queues stopMeasuring first, the instance is normally null here; a non-null
		// one created elsewhere is kept running and only given this session's handler and
		// callback.
		if (mCommunicateManager == null) {
			mCommunicateManager = new CommunicateManager(mHandler, mDataAnalyzeCallback);
			mCommunicateManager.startWithType(command);
		} else {
			mCommunicateManager.updateCallbacks(mHandler, mDataAnalyzeCallback);
		}
	}

	private synchronized void startMeasure() {
		mCommunicateManager = CommunicateManager.getInstance();
		if (mCommunicateManager == null) {
			mCommunicateManager = new CommunicateManager(mHandler, mDataAnalyzeCallback);
			mCommunicateManager.start();
		} else {
			mCommunicateManager.updateCallbacks(mHandler, mDataAnalyzeCallback);
		}
	}

	private synchronized void stopMeasure() {
		mCommunicateManager = CommunicateManager.getInstance();
		if (mCommunicateManager != null) {
			mCommunicateManager.stop();
		}
	}

	private void unregisterReceiver() {
		if (mLocalAudioManager != null && mContext != null) {
			if (isHeadstRegistered) {
				mContext.unregisterReceiver(mLocalAudioManager);
				isHeadstRegistered = false;
			}
		}
	}

	public void start() {
		// Stop is posted before start on the same thread, so the old run is released before the
		// new one begins.
		mNativeHandlerThread.stopMeasuring();
		mNativeHandlerThread.startDefaultMeasure();
	}

	public void start(int command) {
		mNativeHandlerThread.stopMeasuring();
		mNativeHandlerThread.startMeasureWithType(command);
	}

	public void stop() {
		mNativeHandlerThread.stopMeasuring();
	}

	public void release() {
		stop();
		unregisterReceiver();
		if (mNativeHandlerThread != null) {
			mNativeHandlerThread.quit();
			mNativeHandlerThread = null;
		}
	}

	public void resume(Context context, Handler result) {
		// The receiver was registered on the old context, so it is removed there before switching.
		unregisterReceiver();
		mContext = context;
		mHandler = result;
		registerHeadsetPlugReceiver();
		configure();

		if (mCommunicateManager != null) {
			mCommunicateManager.updateCallbacks(mHandler, mDataAnalyzeCallback);
		}
	}

	public abstract void configure();
}

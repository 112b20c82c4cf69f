package com.dalravik.communicate;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A HandlerThread together with a Handler bound to its looper. After quit, post and postDelayed
 * silently do nothing.
 */
public class LooperThread {
	private Handler handler;
	private HandlerThread thread;

	public LooperThread(String name) {
		thread = new HandlerThread(name);
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	public void post(Runnable runnable) {
		if (handler != null) {
			handler.post(runnable);
		}
	}

	public void postDelayed(Runnable runnable, long time) {
		if (handler != null) {
			handler.postDelayed(runnable, time);
		}
	}

	/**
	 * 保证安全的quit
	 */
	public boolean quit() {
		// Drops pending work and interrupts any blocking call, such as the packet queue take(),
		// before quitting the looper. Repeated calls are no-ops.
		if (thread != null) {
			handler.removeCallbacksAndMessages(null);
			thread.interrupt();
			thread.getLooper().quit();

			thread = null;
			handler = null;
		}

		return true;
	}
}

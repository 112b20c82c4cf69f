/*
 * Wraps one android MediaPlayer around a playlist of Media items and tracks a current index, an
 * integer state (-1 no file, 0 invalid, 1 prepared, 2 playing, 3 paused) and a loop mode. Every
 * track change goes through prepareTrack, which resets the player and loads a raw resource or a
 * file path; startPlayback then starts it. The player's callbacks drive the rest: onPrepared
 * settles the state or resumes playback, onCompletion picks the next track by loop mode, and
 * onError marks the track invalid. Each callback sends an action broadcast that CompletedReceiver
 * turns into listener calls.
 */
package com.sellarel.common.media.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.common.media.bean.Media;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener {

	private MediaPlayer mediaPlayer;

	private List<Media> playlist;

	private Context context;

	/**
	 * Starts at -1. prepareTrack stores the index before checking it, so the value can point past
	 * the end of the list.
	 */
	private int currentIndex;

	/**
	 * 播放状态：-1 NOFILE，0 INVALID，1 PREPARED，2 PLAYING，3 PAUSE
	 */
	private int state;

	private Random random;

	/**
	 * Set when playback starts, and cleared by stopPlayback and at the end of an ORDER_PLAY list.
	 * onPrepared only auto-starts while it is true.
	 */
	private boolean playing = false;

	/**
	 * 定义循环模式
	 * <p>
	 * 0 SINGLE_LOOP_PLAY 单曲循环
	 * <p>
	 * 1 ORDER_PLAY 顺序播放
	 * <p>
	 * 2 LIST_LOOP_PLAY 列表循环
	 * <p>
	 * 3 RANDOM_PLAY 随机播放
	 */
	private int loopMode;

	/**
	 * Starts with an empty list, no current index, state -1 and list-loop mode 2. The MediaPlayer
	 * reports completion, errors and preparation back to this object.
	 */
	public MusicPlayer(Context context) {
		this.context = context;

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnPreparedListener(this);

		playlist = new ArrayList<Media>();
		currentIndex = -1;
		state = -1;
		loopMode = 2;

		random = new Random();
		// 使用当前时间，作为随机的种子。
		random.setSeed(System.currentTimeMillis());
	}

	/**
	 * 在退出程序时，需要先结束掉当前的MediaPlayer
	 */
	public void stopAndClear() {
		// reset returns the MediaPlayer to idle so it can take a new source later; the index and
		// state return to their starting values.
		mediaPlayer.reset();
		playlist.clear();
		currentIndex = -1;
		state = -1;
	}

	/**
	 * 播放制定媒体
	 * 
	 * @param index
	 *            制定媒体在集合中的索引
	 */
	public boolean playAt(int index) {
		// Asynchronous: returns true as soon as preparation is queued, before onPrepared has run.
		return prepareTrack(index, true);
	}

	/**
	 * 准备新媒体
	 * 
	 * @param index
	 *            媒体在集合中的索引
	 * @param isAsync
	 *            是否异步准备
	 * @return 是否准备成功
	 */
	public boolean prepareTrack(int index, boolean isAsync) {
		// 适配状态为INVALID的情况。
		currentIndex = index;
		// reset has to come before setDataSource, because a MediaPlayer only accepts a new source
		// while idle.
		mediaPlayer.reset();
		// An index equal to or past the size fails here. currentIndex keeps that index and the
		// player stays reset.
		if (playlist == null || index >= playlist.size()) {
			return false;
		}
		Media media = playlist.get(index);
		if (media == null) {
			return false;
		}
		Log.d(getClass().getSimpleName(), "prepared path:" + media.getPath());
		try {
			int rawId = playlist.get(index).getRawId();
			String path = playlist.get(index).getPath();
			// An empty path selects the raw resource. If rawId is also -1 there is nothing to
			// play, so the track is marked invalid (0).
			if (TextUtils.isEmpty(path)) {
				if (rawId == -1) {
					state = 0;
					Log.w("music_espresso", "prepared：[INVALID]");
					return false;
				}
				AssetFileDescriptor afd = context.getResources().openRawResourceFd(
						rawId);
				mediaPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				if (isAsync) {
					mediaPlayer.prepareAsync();
				} else {
					mediaPlayer.prepare();
				}
				afd.close();
				Log.w("music_espresso", "prepared>>>openRawResourceFd");
			} else {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(path);
				if (isAsync) {
					mediaPlayer.prepareAsync();
				} else {
					mediaPlayer.prepare();
				}
				Log.w("music_espresso", "prepared>>>STREAM_MUSIC");
			}
		} catch (Exception e) {
			Log.d("music_espresso", "prepared：[INVALID]:" + e.getMessage());
			ThrowableExtension.printStackTrace(e);
			// 准备中产生了异常，需要置state为INVALID才能重新加载
			state = 0;
			return false;
		}
		// True only means the source was accepted. The state changes later, in onPrepared.
		return true;
	}

	/**
	 * 播放当前状态中封装的文件.
	 * Deprecated：不要过分相信state，它不能真正反应出MusicPlayer当前的状态。
	 */
	public boolean startPlayback() {
		Log.w("music_espresso", "start");
		// 等待状态离开NOFILE（onPrepared改变它）；播放列表为空时没有可等待的媒体
		while (state == -1 && !playlist.isEmpty()) {
			Log.v("music_espresso", "start:[NOFILE][INVALID]" + state);
		}
		// With an empty playlist the loop above exits while the state is still -1, so nothing is
		// started.
		if (state == -1) {
			return false;
		}

		Log.d("music_espresso", "start:[PREPARE][PLAYING][PAUSE]" + state);
		playing = true;
		mediaPlayer.start();
		state = 2;
		return true;
	}

	/**
	 * 播放制定媒体：通过索引
	 * 
	 * @param index
	 *            当前播放音乐的索引
	 * @return 是否播放成功
	 */
	public boolean playIndex(int index) {
		Log.d("music_espresso", "play:" + state);
		boolean isState = false;
		// In state -1 nothing happens. The current index resumes if stopped or keeps playing. Any
		// other index is loaded synchronously and then started.
		if (state != -1) {
			/**
			 * 一首音乐播放完成，重播
			 */
			if (currentIndex == index) {
				if (!mediaPlayer.isPlaying()) {
					isState = startPlayback();
					state = 2;
				} else {
					isState = true;
				}
			} else {
				/**
				 * 切换到另一首
				 */
				currentIndex = index;
				// This prepares synchronously, so the track is ready before startPlayback runs.
				isState = prepareTrack(currentIndex, false);
				if (isState)
					isState = startPlayback();
			}
		}
		return isState;
	}

	/**
	 * 定点播放
	 * 
	 * @param miSecond
	 *            目标位置
	 * @return 是否播放成功
	 */
	public boolean seekTo(int miSecond) {
		boolean isState = false;
		// Seeking needs a loaded track, so states -1 and 0 return false without touching the
		// player.
		if (state != -1 && state != 0) {
			// TODO 不针对MediaPlayer的seekTo对不合法的情况进行处理，那么seek的偏移就有可能跑到非法的区域内。
			// 比如，当前miSecond非法的区域是0-100，总时长是200，miSecond传0的陷阱：为什么不是0，试试这个位置。

			Log.d("music_espresso", "seekto:" + miSecond + ",total:" + getDuration());
			mediaPlayer.seekTo(miSecond);
			isState = true;
		}
		return isState;
	}

	/**
	 * 暂停
	 * 
	 * @return 是否暂停成功
	 */
	public boolean pausePlayback() {
		Log.d("music_espresso", "pause");
		// Only a playing track (2) can pause. A second pause from 3 returns false.
		if (state != 2) {
			Log.d("music_espresso", "pause error:" + state);
			return false;
		}
		mediaPlayer.pause();
		state = 3;
		return true;
	}

	/**
	 * 上一首
	 * 
	 * @return 是否播到上一首
	 */
	public boolean playPrevious() {
		boolean isState = false;
		if (state != -1) {
			// Stepping below 0 wraps to the last index: with three tracks, 0 becomes 2.
			currentIndex--;
			currentIndex = wrapIndex(currentIndex);
			isState = prepareTrack(currentIndex, false);
			if (isState) {
				isState = startPlayback();
			}
		}
		return isState;

	}

	/**
	 * 播放下一首
	 * 
	 * @return 是否播放下一首
	 */
	public boolean playNext() {
		boolean isState = false;
		Log.w("music_espresso", "playNext");
		if (state == -1) {
			Log.d("music_espresso", "playNext:[NOFILE]");
			return isState;
		}
		// Stepping past the end wraps to the first index: with three tracks, 2 becomes 0.
		currentIndex++;
		currentIndex = wrapIndex(currentIndex);
		isState = prepareTrack(currentIndex, false);
		Log.d("music_espresso", "playNext:[PREPARE]：" + isState);
		if (isState) {
			isState = startPlayback();
		}
		return isState;
	}

	/**
	 * 停止播放
	 * 
	 * @return 是否停止播放成功
	 */
	public boolean stopPlayback() {
		Log.d("music_espresso", "stop:" + state);
		// Stopping reloads the current track asynchronously with playing cleared. onPrepared then
		// leaves it prepared (1) at its start instead of resuming.
		if (state == 2 || state == 3) {
			playing = false;
			return playAt(currentIndex);
		}

		return false;
	}

	// ////////////////////// //////////////////////
	// region:获取值

	/**
	 * 获取当前正在播放的媒体的时间点
	 * 
	 * @return 当前时间点
	 */
	public int getCurrentPosition() {
		int position = 0;
		// Position is read only for a prepared, playing or paused track; any other state reports
		// 0.
		if (state == 2 || state == 3
				|| 1 == state) {
			position = mediaPlayer.getCurrentPosition();
		}
		return position;
	}

	/**
	 * 获取媒体的总时长
	 * 
	 * @return 媒体总时长
	 */
	public int getDuration() {
		int duration = 0;
		if (state != -1 && state != 0) {
			duration = mediaPlayer.getDuration();
		}

		return duration;
	}

	// region:获取值
	// ////////////////////// //////////////////////

	/**
	 * 播放列表
	 */
	public List<Media> getPlaylist() {
		return playlist;
	}

	/**
	 * 修改播放列表
	 */
	public void setPlaylist(List<Media> playlist) {
		// A null or empty list empties the held list and returns to state -1 with no index.
		if (playlist == null) {
			state = -1;
			this.playlist.clear();
			currentIndex = -1;
			return;
		}
		this.playlist = playlist;
		if (this.playlist.size() == 0) {
			state = -1;
			this.playlist.clear();
			currentIndex = -1;
			return;
		}
		// In states -1, 0 and 1 the first item is prepared asynchronously. While playing or paused
		// (2, 3), the new list is only stored and currentIndex is left as it was.
		switch (state) {
		case -1:
			/**
			 * 标准 NOFILE -> INVALID
			 */
			this.playAt(0);
			break;
		case 0:
			this.playAt(0);
			break;
		case 1:
			this.playAt(0);
			break;
		default:
			break;
		}
	}

	/**
	 * 获得当前播放位置
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * 获得当前播放状态
	 */
	public int getState() {
		return state;
	}

	/**
	 * 获取循环模式
	 */
	public int getLoopMode() {
		return loopMode;
	}

	/**
	 * 设置循环模式
	 * 
	 * @param loopMode
	 *            循环模式
	 */
	public void setLoopMode(int loopMode) {
		// Values outside 0 to 3 are ignored, so the previous mode stays in effect.
		switch (loopMode) {
		case 1:
		case 3:
		case 2:
		case 0:
			this.loopMode = loopMode;
			break;
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true tells MediaPlayer the error was handled, so onCompletion is not also
		// called for it.
		state = 0;
		broadcastAction("android.intent.action.errorAction");
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		switch (loopMode) {
		case 0:
			Log.w("music_espresso", "onCompletion:[SINGLE_LOOP_PLAY] --- ");
			playIndex(currentIndex);
			break;

		case 1:

			// ORDER_PLAY with four tracks: finishing index 3 clears playing and prepares index 0
			// without starting it. Finishing any earlier index moves to the next one.
			if (currentIndex != playlist.size() - 1) {
				playNext();
				Log.w("music_espresso", "onCompletion:[ORDER_PLAY] --- playNext");
			} else {
				playing = false;
				playAt(0);
				Log.w("music_espresso", "onCompletion:[ORDER_PLAY] --- 播放完毕");
			}
			break;

		case 2:
			Log.w("music_espresso", "onCompletion:[LIST_LOOP_PLAY] --- ");
			playNext();
			break;

		case 3:
			Log.w("music_espresso", "onCompletion:[RANDOM_PLAY] --- ");
			// randomIndex can return the track that just finished. Its result already lies inside
			// a non-empty list, so wrapping changes nothing there.
			currentIndex = wrapIndex(randomIndex());
			if (playAt(currentIndex))
				startPlayback();
			break;

		default:
			Log.w("music_espresso", "onCompletion:[default] --- ");
			playAt(currentIndex);
			break;
		}
		// The completion broadcast goes out only after the next track has been chosen.
		broadcastAction("android.intent.action.completeAction");
	}

	/**
	 * 使内容在 playList的范围内。
	 * 
	 * @param value
	 *            期望的索引
	 */
	private int wrapIndex(int value) {

		// 不允许小于0；超出最大长度时回到0。
		if (value < 0) {
			// Any negative value becomes the last index and any value at or past the size becomes
			// 0: for three tracks, -1 gives 2 and 3 gives 0.
			value = playlist.size() - 1;
		}
		if (value >= playlist.size()) {
			value = 0;
		}
		return value;
	}

	/**
	 * 随机算法
	 */
	private int randomIndex() {
		int value = playlist.size();
		// The remainder can be negative, and Math.abs brings it into 0..size-1. With five tracks,
		// nextInt() of -7 gives -2, then 2. An empty list gives -1.
		value = value == 0 ? -1 : Math.abs(random.nextInt() % value);
		return value;
	}

	/**
	 * 发播放状态改变的广播
	 * 
	 * @param action
	 *            广播的action
	 */
	public void broadcastAction(String action) {
		// The intent carries only the action; CompletedReceiver decides which listener to call by
		// that string.
		Intent intent = new Intent(action);
		context.sendBroadcast(intent);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Auto-start needs all three conditions: playing set, state already 2 and an index inside
		// the list. Otherwise the track is only marked prepared (1).
		if (!(playing == true && state == 2 && currentIndex < playlist.size())) {
			state = 1;
		} else if (loopMode != 0) {
			// 单循环不需要自动开始，它的第一次播放已通过startPlayback开始。
			mp.start();
		}
		broadcastAction("android.intent.action.preparedAction");
	}

}

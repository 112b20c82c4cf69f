/*
 * Plays a list of audio URLs one after another, driven by messages to this handler. startPlaylist
 * only loads the list, and playback begins when requestNext posts the first MSG_DOWNLOAD. Each
 * MSG_DOWNLOAD takes the URL at playIndex, plays the cached file or downloads it first, then
 * advances playIndex. Completion, errors and failed downloads post the next MSG_DOWNLOAD, and
 * running past the end posts MSG_STOP. Downloads are remembered per account by file name through
 * DownloadCache.
 */
package com.sellarel.doctor.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sellarel.base.cache.datacache.CacheDataRepository;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.util.StringUtils;
import com.sellarel.mcloud.data.bean.dbtable.CacheData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioPlayHandler extends Handler {

    private static final int MSG_INIT = 1;
    private static final int MSG_DOWNLOAD = 2;
    private static final int MSG_NEXT = 3;
    private static final int MSG_PLAY = 4;
    private static final int MSG_STOP = 5;

    private Context context;

    private PlayListener listener;

    private List<String> playList = new ArrayList<>();
    private AudioDownloader downloader;
    private MediaPlayer player;

    /**
     * Set true when a track is handed to the player and false on init or stop; a finished track
     * leaves it true until the next stop.
     */
    private boolean isPlaying;
    /**
     * Index of the next URL to fetch; the track being fetched or played is at playIndex - 1, since
     * playIndex advances as soon as a track is dispatched.
     */
    private int playIndex;

    private DownloadCache cache;

    /**
     * The cache is read at once, so a current account must exist when this handler is built.
     */
    public AudioPlayHandler(Context context, PlayListener listener) {
        this.listener = listener;
        this.context = context;
        this.cache = new DownloadCache();
        this.cache.load();
    }

    public void startPlaylist(ArrayList<String> urls) {
        // The stop is queued without delay and the init 50 ms later, so the old track and download
        // end before the list is replaced.
        stopPlayback();
        Bundle data = new Bundle();
        data.putStringArrayList("play_list", urls);
        Message msg = new Message();
        msg.what = MSG_INIT;
        msg.setData(data);
        sendMessageDelayed(msg, 50);
    }

    public void requestNext() {
        // Starts or advances playback; it is needed once after startPlaylist, whose message only
        // fills the list.
        sendEmptyMessageDelayed(MSG_DOWNLOAD, 100);
    }

    public boolean isCurrent(String url) {
        // Reads as (not empty and playing) ? compare : false; after the first track is dispatched
        // playIndex is 1, so the URL is compared with entry 0.
        return !playList.isEmpty() && isPlaying ? playList.get(playIndex - 1).equals(url) : false;
    }

    public boolean isDownloaded(String url) {
        // Matches by the text after the last '/', so two URLs ending in the same file name count
        // as the same download.
        return StringUtils.isNullOrEmpty(url) ? false : cache.contains(url);
    }

    public void stopPlayback() {
        sendEmptyMessage(MSG_STOP);
    }

    public void release() {
        // Pending steps are dropped first. The stop sent afterwards runs after listener is nulled,
        // so no final onTrackStarted(null) reaches the caller. Only the in-memory cache list is
        // cleared, not the stored records.
        removeMessages(MSG_INIT);
        removeMessages(MSG_DOWNLOAD);
        removeMessages(MSG_NEXT);
        removeMessages(MSG_PLAY);
        stopPlayback();
        cache.clear();
        listener = null;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_INIT:
                isPlaying = false;
                playIndex = 0;
                // 读取要播放的文件列表
                final ArrayList<String> bundleList = msg.getData().getStringArrayList("play_list");
                playList.clear();
                playList.addAll(bundleList);
                break;
            case MSG_DOWNLOAD:
                if (playIndex < playList.size()) {
                    // 如果当前下标有可以下载的
                    final String url = playList.get(playIndex);
                    if (!cache.contains(url)) {
                        downloadCurrent();
                    } else {
                        String fileName = cache.extractFileName(url);
                        String filePath = AudioDownloader.getCacheFilePath(context, fileName);
                        postWithObject(MSG_PLAY, filePath);
                    }
                    // Advanced in both branches before the file is ready, which keeps playIndex -
                    // 1 pointing at the track in flight.
                    playIndex++;
                } else {
                    // 否则停止播放
                    scheduleMessage(MSG_STOP);
                }
                break;
            case MSG_NEXT:
                // 播放下一个
                scheduleMessage(MSG_DOWNLOAD);
                break;
            case MSG_PLAY:
                isPlaying = true;
                playUrl((String) msg.obj);
                break;
            case MSG_STOP:
                isPlaying = false;
                // do stop
                cancelDownload();
                stopPlayer();
                if (listener != null) {
                    listener.onTrackStarted(null);
                }
                break;
            default:
                break;
        }
    }

    private void downloadCurrent() {
        final String url = playList.get(playIndex);
        downloader = new AudioDownloader(context, url);
        downloader.download(new AudioDownloader.DownloadCallback() {
            @Override
            public void onResult(int code, String fileName, String filePath) {
                // A negative code means failure: skip to the next URL via MSG_NEXT instead of
                // retrying.
                if (code < 0) {
                    // 下载失败，播放下一个
                    scheduleMessage(MSG_NEXT);
                } else {
                    // 记录下载信息
                    cache.markDownloaded(url);
                    // 下载完成，播放当前
                    postWithObject(MSG_PLAY, filePath);
                }
                cancelDownload();
            }
        });
    }

    private void scheduleMessage(int what) {
        sendEmptyMessageDelayed(what, 50);
    }

    private void postWithObject(int what, String obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        sendMessageDelayed(msg, 50);
    }

    private void playUrl(String url) {
        // A new player is made for every track. stopPlayer releases the previous one before the
        // new one is made.
        stopPlayer();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(false);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                // Guards the playIndex - 1 read; the listener receives the playlist URL, not the
                // local file path.
                if (playList != null && playIndex > 0 && playIndex <= playList.size()) {
                    String url = playList.get(playIndex - 1);
                    if (listener != null) {
                        listener.onTrackStarted(url);
                    }
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // 播放出错，播放下一个
                stopPlayer();
                scheduleMessage(MSG_DOWNLOAD);
                return false;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // 播放结束，播放下一个
                stopPlayer();
                scheduleMessage(MSG_DOWNLOAD);
            }
        });
        try {
            player.setDataSource(url);
            // Preparation runs in the background; the prepared listener above starts playback and
            // reports the track.
            player.prepareAsync();
        } catch (IOException e) {
            // 播放出错，播放下一个
            stopPlayer();
            scheduleMessage(MSG_DOWNLOAD);
        }
    }

    private void stopPlayer() {
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
    }

    private void cancelDownload() {
        if (downloader != null) {
            downloader.cancel();
            downloader = null;
        }
    }

    /**
     * In-memory copy of the account's stored records of one cache type, read in load and appended
     * by markDownloaded; each record's subType holds a downloaded file name.
     */
    private class DownloadCache {
        private static final String TYPE_CACHE_AAC = "downloaded_aac";

        private Account account;
        private List<CacheData> datas;

        public void load() {
            account = AccountProxy.getInstance().getCurrentAccount();
            datas = CacheDataRepository.readCache(account.getId(), TYPE_CACHE_AAC);
        }

        public void clear() {
            datas.clear();
        }

        public boolean contains(String url) {
            String fileName = extractFileName(url);
            for (CacheData data : datas) {
                if ((data.getSubType()).equals(fileName)) {
                    return true;
                }
            }
            return false;
        }

        public void markDownloaded(String url) {
            String fileName = extractFileName(url);
            CacheData data = new CacheData();
            data.setSyncId(account.getId());
            data.setType(TYPE_CACHE_AAC);
            data.setSubType(fileName);
            // Stored as whole minutes since the epoch, e.g. 180000 ms gives "3".
            data.setValue1("" + System.currentTimeMillis() / 60 / 1000);
            CacheDataRepository.writeCache(data);
            datas.add(data);
        }

        public String extractFileName(String url) {
            // Text after the last '/', e.g. "a/b/c.aac" gives "c.aac"; without a slash lastIndexOf
            // is -1 and the whole string is returned.
            return url.substring(url.lastIndexOf('/') + 1);
        }
    }

    /**
     * Called with the playlist URL when a track starts and with null when playback stops.
     */
    public interface PlayListener {
        void onTrackStarted(String url);
    }
}

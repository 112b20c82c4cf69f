/*
 * Supplies a WaveView with ECG chunks read from a downloaded recording file. startDownload derives
 * a local path from the URL, checks free space and any existing copy, and downloads only when
 * needed. Success opens the file for reading, sets dataReady and posts a DownloadEvent. The view
 * then calls setSize to fill the WaveCache for a range of chunks and getWave to read them back;
 * release cancels any unfinished download, empties the cache and closes the file.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.sellarel.cloud.measure.electrocardiogram1Channel.b.EcgDownloadTask;
import com.sellarel.cloud.measure.electrocardiogram1Channel.widget.WaveView;
import com.sellarel.framework.util.PreferenceUtils;
import com.sellarel.mcloud.background.ecg.data.EcgWave;
import com.sellarel.mcloud.background.util.IOUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class EcgWaveController implements WaveView.WaveDataSource {

    /**
     * Protected so LiveWaveController can fill the same cache and flag from its own source.
     */
    protected WaveCache waveCache = new WaveCache();
    private WaveFileCache fileCache = new WaveFileCache();
    private EcgDownloadTask downloadTask = new EcgDownloadTask();
    protected boolean dataReady;
    private String localPath;

    /**
     * The dialog must be non-null, because the callback reads its context; the callback runs on
     * both success and failure, so the path is remembered either way.
     */
    public void startDownload(final ProgressDialog dialog, String url, boolean force) {
        localPath = buildLocalPath(url);
        // With force, the space and existing-file checks are skipped and the file is downloaded
        // again.
        if (force || needsDownload()) {
            downloadTask.start(dialog, url, localPath, new EcgDownloadTask.ResultCallback() {
                @Override
                public void onResult(int result, String path) {
                    notifyStatus(result);
                    Context context = dialog.getContext().getApplicationContext();
                    rememberPath(context);
                }
            });
        }
    }

    @Override
    public boolean hasData() {
        return dataReady;
    }

    @Override
    public void setSize(int leftChunk, int chunkCount) {
        for (int i = 0; i < chunkCount; i++) {
            EcgWave wave = buildWave(leftChunk + i);
            waveCache.add(wave);
        }
    }

    @Override
    public EcgWave getWave(int index) {
        return waveCache.get(index);
    }

    public void release() {
        downloadTask.reset();
        waveCache.clear();
        fileCache.close();
    }

    private void notifyStatus(int status) {
        if (status == 0) {
            // The 43200000-byte cap (12*3600*1000) limits reads to chunk indexes 0 through 86399,
            // since chunk n spans bytes n*500 to n*500+499.
            fileCache.open(localPath, 12 * 3600 * 1000);
            dataReady = true;
        }
        EventBus.getDefault().post(new DownloadEvent(status));
    }

    private EcgWave buildWave(int waveIndex) {
        // Each chunk is 500 bytes decoded into 250 shorts, so chunk 3 reads bytes 1500 to 1999;
        // the chunk index becomes the timeStamp that WaveCache uses as its key.
        byte[] buffer = fileCache.read(waveIndex * 500, 500);
        if (buffer == null) {
            return null;
        }
        EcgWave chunk = new EcgWave();
        chunk.timeStamp = waveIndex;
        chunk.ecgData = new short[250];
        IOUtils.byteArrayLeToShortArray(buffer, 0, 250, chunk.ecgData);
        return chunk;
    }

    private String buildLocalPath(String srcUrl) {
        // Keeps the text after the last '-' and turns slashes into underscores, so x-y/z.bin
        // becomes y_z.bin under sellarel/dcg on external storage. Without any '-', lastIndexOf
        // gives -1 and the whole URL is used.
        String dstPath = srcUrl.substring(srcUrl.lastIndexOf("-") + 1).replace('/', '_');
        String dcgPath = Environment.getExternalStorageDirectory() + File.separator + "sellarel" + File.separator + "dcg";
        dstPath = dcgPath + File.separator + dstPath;
        return dstPath;
    }

    private boolean needsDownload() {
        long available = availableBytes();
        // The space check runs first, so with under 30 MiB free a -2 event is posted even when the
        // file already exists.
        if (available < 30 * 1024 * 1024) {
            notifyStatus(-2);
            return false;
        }
        File localFile = new File(localPath);
        if (localFile.exists()) {
            // Posting 0 here opens the existing file and marks data ready without any callback
            // from the download task.
            notifyStatus(0);
            return false;
        }
        return true;
    }

    /**
     * 获取外部存储剩余空间
     *
     * @return byte
     */
    private long availableBytes() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // blockSize is a long, so the product is computed in long: 4096-byte blocks times 10000
        // free blocks give 40960000 bytes, above the 31457280-byte limit.
        long blockSize = statFs.getBlockSize();
        return blockSize * statFs.getAvailableBlocks();

    }

    /**
     * Deletes the previously remembered file, but only if its path lies under sellarel/dcg, then
     * stores the current path. If the same path is downloaded twice, the file is kept.
     */
    private void rememberPath(Context context) {
        String lastPath = PreferenceUtils.getString(context, "doctor_dcg_path_last");
        if (lastPath != null && lastPath.length() > 0 && lastPath.contains("sellarel/dcg")
                && !lastPath.equals(localPath)) {
            File lastFile = new File(lastPath);
            if (lastFile.exists()) {
                lastFile.delete();
            }
        }
        PreferenceUtils.putString(context, "doctor_dcg_path_last", localPath);
    }

}

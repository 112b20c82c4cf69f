/*
 * Fills the inherited wave cache from one in-memory block fetched by EcgFetchThread instead of a
 * downloaded file. startLive records the first chunk index, then prepares and starts the thread.
 * Its callback sets dataReady on success and posts EcgPlaceholder, both from the fetch thread.
 * setSize then cuts 500-byte chunks out of the fetched buffer, counting from that first chunk.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.controller;

import com.sellarel.cloud.measure.electrocardiogram1Channel.b.EcgDownloadTask;
import com.sellarel.cloud.measure.electrocardiogram1Channel.b.EcgFetchThread;
import com.sellarel.mcloud.background.ecg.data.EcgWave;
import com.sellarel.mcloud.background.util.IOUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LiveWaveController extends EcgWaveController {

    private EcgFetchThread fetchThread = new EcgFetchThread();
    private HashMap<String, String> eventItem = new HashMap<String, String>();
    private int baseIndex;

    /**
     * startIndex is the offset sent to the server and maxIndex the number of bytes requested. A
     * thread can be started only once, so a second call on the same controller throws
     * IllegalThreadStateException.
     */
    public void startLive(String accessToken, int serviceId, int syncId, int recordId, int startIndex, int maxIndex) {
        // Integer division, so a startIndex of 1500 gives baseIndex 3.
        baseIndex = startIndex / 500;
        fetchThread.prepare(accessToken, serviceId, syncId, recordId, startIndex, maxIndex);
        fetchThread.setCallback(new EcgDownloadTask.ResultCallback() {
            @Override
            public void onResult(int result, String path) {
                if (result == 0) {
                    dataReady = true;
                }
                EventBus.getDefault().post(new EcgPlaceholder());
            }
        });
        fetchThread.start();
    }

    @Override
    public void setSize(int leftChunk, int chunkCount) {
        for (int i = 0; i < chunkCount; i++) {
            EcgWave wave = buildLiveWave(leftChunk + i);
            waveCache.add(wave);
        }
    }

    protected EcgWave buildLiveWave(int waveIndex) {
        // With baseIndex 3, chunk 5 starts at buffer byte 1000 and needs a buffer of at least 1500
        // bytes.
        int startPosition = (waveIndex - baseIndex) * 500;
        byte[] buffer = fetchThread.getBuffer();
        // This can run while the fetch is still filling the buffer, so no chunk is built until
        // the fetch has finished.
        if (!dataReady || buffer == null || startPosition + 500 > buffer.length) {
            return null;
        }
        byte[] ecgData = new byte[500];
        System.arraycopy(buffer, startPosition, ecgData, 0, 500);
        EcgWave wave = new EcgWave();
        wave.timeStamp = waveIndex;
        wave.ecgData = new short[250];
        IOUtils.byteArrayLeToShortArray(ecgData, 0, 250, wave.ecgData);
        return wave;
    }

}

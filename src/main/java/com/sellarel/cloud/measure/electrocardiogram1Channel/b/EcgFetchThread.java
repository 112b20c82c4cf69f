/*
 * Background thread that POSTs one form-encoded request to the base URL plus /doctor/ecgSingleData
 * and reads the response into a byte buffer of the requested length. prepare must run before
 * start, since it builds the request and allocates the buffer that run fills and compares against.
 * run tries up to three times and calls the callback on this thread with 0 when an attempt fills
 * the whole buffer, or -1 otherwise. LiveWaveController reads getBuffer only after that callback
 * has set dataReady.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.b;

import com.google.gson.annotations.SerializedName;
import com.sellarel.framework.network.AppConfig;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class EcgFetchThread extends Thread {

    public class EcgRequest {

        @SerializedName("access_token")
        String accessToken;
        @SerializedName("serviceid")
        int serviceId;
        @SerializedName("syncid")
        int syncId;
        @SerializedName("recordid")
        int recordId;
        @SerializedName("offset")
        int offset;
        @SerializedName("length")
        int length;

        public EcgRequest(String accessToken, int serviceId, int syncId, int recordId, int offset, int length) {
            super();
            this.accessToken = accessToken;
            this.serviceId = serviceId;
            this.syncId = syncId;
            this.recordId = recordId;
            this.length = length;
            this.offset = offset;
        }

        @Override
        public String toString() {
            // Becomes the POST body in form encoding, with the values joined as they are, in this
            // fixed field order.
            return "access_token=" + accessToken +
                    "&serviceid=" + serviceId +
                    "&syncid=" + syncId +
                    "&recordid=" + recordId +
                    "&offset=" + offset +
                    "&length=" + length;
        }

    }

    private EcgRequest ecgRequest;
    private EcgDownloadTask.ResultCallback callback;
    private byte[] buffer;

    public void setCallback(EcgDownloadTask.ResultCallback callback) {
        this.callback = callback;
    }

    public void prepare(String accessToken, int serviceId, int syncId, int recordId, int offset, int length) {
        ecgRequest = new EcgRequest(accessToken, serviceId, syncId, recordId, offset, length);
        // A length of 0 gives an empty buffer, which the first attempt counts as full, so run
        // reports success with no data.
        buffer = new byte[length];
    }

    @Override
    public void run() {
        boolean result = false;
        int retry = 0;
        while (retry < 3) {
            // Each attempt writes from index 0 again, so a partial attempt is overwritten; success
            // needs exactly buffer.length bytes.
            if (fetchData() == buffer.length) {
                result = true;
                break;
            }
            retry++;
        }
        if (callback != null) {
            // Runs on this background thread, not on the thread that called start.
            callback.onResult(result ? 0 : -1, "get result");
        }
    }

    private int fetchData() {
        int totalBytes = 0;
        try {
            String url = AppConfig.getBaseUrl();
            HttpURLConnection conn = (HttpURLConnection) new URL(url + "/doctor/ecgSingleData").openConnection();
            conn.addRequestProperty("encoding", "UTF-8");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            OutputStream out = conn.getOutputStream();
            OutputStreamWriter osw = new OutputStreamWriter(out);
            BufferedWriter bw = new BufferedWriter(osw);
            bw.write(ecgRequest.toString());
            bw.flush();
            InputStream in = conn.getInputStream();
            int bytes = 0;
            while (true) {
                // The previous read is added at the top of the loop, so a -1 end-of-stream result
                // breaks out before it is counted. For a 1000-byte buffer read as 600 and then
                // 400, the third pass sees 0 bytes left and stops.
                totalBytes += bytes;
                int leftBytes = buffer.length - totalBytes;
                if (leftBytes <= 0) {
                    break;
                }
                bytes = in.read(buffer, totalBytes, leftBytes);
                if (bytes < 0) {
                    break;
                }
            }
            bw.close();
            osw.close();
            out.close();
            in.close();
        } catch (MalformedURLException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return totalBytes;
    }

    public byte[] getBuffer() {
        return buffer;
    }

}

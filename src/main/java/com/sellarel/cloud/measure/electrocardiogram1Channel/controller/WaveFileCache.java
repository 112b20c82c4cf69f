/*
 * Random-access reader over one local wave file that returns fixed-size byte ranges below a length
 * limit set by the caller. Until a successful open, and after close, read returns null.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.controller;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WaveFileCache {

    private int validLength = 0;
    private RandomAccessFile file;

    /**
     * fileSize only caps the readable offsets and is not checked against the file's real length;
     * "rw" mode creates the file if it is missing.
     */
    public void open(String path, int fileSize) {
        try {
            Log.v("FileCache", "read count path = " + path);
            validLength = fileSize;
            file = new RandomAccessFile(path, "rw");
        } catch (FileNotFoundException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    public byte[] read(int offset, int count) {
        // With a 43200000-byte limit, offset 43199600 plus count 500 reaches 43200100, so null is
        // returned.
        if (offset + count > validLength || file == null) {
            return null;
        }
        byte[] buffer = new byte[count];
        try {
            file.seek(offset);
            // A short read, end of file or IOException still returns the buffer, with the unread
            // bytes left as zero.
            int bytes = file.read(buffer);
            Log.v("FileCache", "read count = " + bytes + "data[0]=" + buffer[0]);
        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            Log.v("FileCache", "read count = " + e);
        }
        return buffer;
    }

    public void close() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            // Cleared so later reads return null and a second close does nothing.
            file = null;
        }
    }

}

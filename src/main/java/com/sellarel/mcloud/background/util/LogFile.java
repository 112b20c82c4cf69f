package com.sellarel.mcloud.background.util;

import java.io.FileWriter;
import java.io.IOException;

/**
 * A text log file: opened once by path, each written line appended and flushed. Writing before
 * opening, or after the file failed to open, writes nothing.
 */
public class LogFile {

	private FileWriter writer;

	public synchronized boolean openFile(String path) {
		try {
			// Opens in append mode, so earlier lines stay. A failed open also drops any writer
			// opened before it.
			writer = new FileWriter(path, true);
			return true;
		} catch (IOException e) {
			writer = null;
			return false;
		}
	}

	public synchronized void writeFile(String line) {
		if (writer == null) {
			return;
		}
		try {
			writer.write(line);
			writer.write("\r\n");
			// Each line is flushed at once, so the file is current even if the process ends.
			writer.flush();
		} catch (IOException e) {
			// the log is best effort
		}
	}

}

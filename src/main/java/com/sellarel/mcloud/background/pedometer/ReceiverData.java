/*
 * Dumps received bytes into a text file named after the time of first use, in lines of 15 bytes.
 * getInstance creates the single instance on its first call and opens the shared RandomAccessFile,
 * positioned at the end so writes append. setTitle, outPutData and close all work through that one
 * handle. Errors while opening are swallowed, so the other methods rely on creat having succeeded.
 */
package com.sellarel.mcloud.background.pedometer;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;

public class ReceiverData {
	private static ReceiverData data;
	private static File mData;
	private static RandomAccessFile raf;
	private static String filePath = "/sdcard/Test/";
	private static String fileName = "receiver.txt";
	private int index = 0;
	private int length = 0;
	/**
	 * Holds bytes not yet written; each call may add at most what fits after the up to 14
	 * carried-over bytes.
	 */
	private byte[] receiveBytes = new byte[160000];

	public static ReceiverData getInstance() {
		if (data == null) {
			data = new ReceiverData();
			Calendar cal = Calendar.getInstance();
			StringBuilder sb = new StringBuilder();
			// The file name comes from the month, day, hour, minute and second at the first call,
			// while filePath stays fixed.
			sb.append(cal.get(Calendar.MONTH) + 1).append("月")
					.append(cal.get(Calendar.DAY_OF_MONTH)).append("日")
					.append(cal.get(Calendar.HOUR_OF_DAY)).append("时")
					.append(cal.get(Calendar.MINUTE)).append("分")
					.append(cal.get(Calendar.SECOND)).append("秒")
					.append(".txt");
			fileName = sb.toString();
			creat(filePath, fileName);
		}
		return data;
	}

	/**
	 * makeFilePath has already created the file, so the check below mainly covers a missing
	 * parent. Mode "rwd" makes each write reach storage before it returns, and seeking to the
	 * length appends instead of overwriting.
	 */
	public static void creat(String pathfile, String pathname) {
		makeFilePath(pathfile, pathname);
		String strfilepath = pathfile + pathname;

		File mData = null;
		try {
			mData = new File(strfilepath);
			if (!mData.exists()) {
				mData.getParentFile().mkdirs();
				mData.createNewFile();
			}
			raf = new RandomAccessFile(mData, "rwd");
			raf.seek(mData.length());
		} catch (Exception e) {

		}
	}

	public static File makeFilePath(String filePath, String fileName) {
		makeRootDirectory(filePath);
		File file = null;
		try {
			file = new File(filePath + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return file;
	}

	/**
	 * mkdir creates only the last directory level, and failures are ignored.
	 */
	public static void makeRootDirectory(String filePath) {
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
		}
	}

	public void setTitle() {
		String name = filePath + fileName;
		try {
			// Header naming the columns; it lands wherever the file pointer is, so it belongs
			// before the first data.
			raf.write(("LobX LobY LobZ Num\r\n").getBytes());
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	public void close() {
		try {
			raf.close();
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	// buffers incoming bytes and writes them out as 15-byte lines
	public void outPutData(byte[] temp) {
		// Example: with nothing buffered, a 40-byte call writes two 15-byte lines and keeps 10
		// bytes, which are moved to the front for the next call.
		System.arraycopy(temp, 0, receiveBytes, length, temp.length);
		length += temp.length;
		while (index + 15 <= length) {
			byte[] data = new byte[15];
			System.arraycopy(receiveBytes, index, data, 0, 15);
			index += 15;
			// Bytes are decoded with the platform default charset, each line ends with CR LF, and
			// write errors are ignored.
			String info = new String(data);
			info += "\r\n";
			try {
				raf.write(info.getBytes());
			} catch (Exception e) {
			}
		}
		int remain = length - index;
		System.arraycopy(receiveBytes, index, receiveBytes, 0, remain);
		length = remain;
		index = 0;
	}
}

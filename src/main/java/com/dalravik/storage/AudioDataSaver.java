/*
 * Writes caller-supplied text to a .txt file under a myTest/data directory when AudioConfig
 * enables wave saving. The constructor picks a suffix from the measure type and opens the file
 * once. write appends each string through a buffered stream, and close flushes and closes it.
 * isReady reports whether saving is enabled and the file opened. The counter is plain state for
 * callers and is not used when writing.
 */
package com.dalravik.storage;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.dalravik.eartemp.AudioConfig;
import com.dalravik.eartemp.AudioHelper;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioDataSaver {

	private final String tag = "AudioDataSaver";

	private String deviceModel = ""; // 手机型号

	private int counter = 0;
	private boolean fileReady = false;

	private DataOutputStream output = null;

	private boolean enabled = false;
	private static String fileSuffix;

	public AudioDataSaver() {
		this.deviceModel = getDeviceModel();
		this.enabled = AudioConfig.isSaveWaveToFile();
		if (enabled) {

			// If neither type matches, the static suffix keeps its earlier value, which is null
			// before any match, and the name then contains "null".
			if (AudioConfig.getMeasureType() == "EarTemperatureMachine") {
				fileSuffix = "_ETM";
			} else if (AudioConfig.getMeasureType() == "BloodSugarMachine") {
				fileSuffix = "_BSM";
			}
			openFile();
		}
	}

	/**
	 * 获取手机型号
	 */
	private String getDeviceModel() {
		return Build.MODEL;
	}

	// 获得内置私有文件存储空间
	private long getFreeSpace() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Free bytes are available blocks times block size; 25000 blocks of 4096 bytes gives
		// 102400000, just over the threshold used below.
		return availableBlocks * blockSize;
	}

	// 创建文件
	private void openFile() {

		try {
			File file = null;
			// 按时间命名文件
			String filename = deviceModel.replaceAll(" ", "_").replaceAll("-",
					"_")
					+ "_"
					+ getTimestamp()
					+ fileSuffix
					+ ".txt";

			File dirCard = Environment.getExternalStorageDirectory();// 获取外部储存

			// Spaces and hyphens in the model name have already become underscores.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				File dir = new File(dirCard, "/myTest/data");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				file = new File(dir, filename);
			} else if (getFreeSpace() > 100000000) {
				String dirFolderName[] = dirCard.getParentFile().list();
				boolean found = false;
				for (int i = 0; dirFolderName != null && i < dirFolderName.length; i++) {
					if (dirFolderName[i].contains("sdcard")
							|| dirFolderName[i].contains("internal")) {
						File dir = new File(dirCard.getParentFile(), "/"
								+ dirFolderName[i]);
						if (dir.canWrite()) {
							File myTestData = new File(dir, "/myTest/data");
							if (!myTestData.exists()) {
								myTestData.mkdirs();
							}
							file = new File(myTestData, filename);
							found = true;
							break;
						}
					}
				}

				// 没有可写的存储卡目录时，在根目录的上级目录中查找磁盘目录
				if (!found) {
					File rootDir = Environment.getRootDirectory();
					String rootFolderName[] = rootDir.getParentFile().list();
					for (int i = 0; rootFolderName != null && i < rootFolderName.length; i++) {
						if (rootFolderName[i].contains("disk")) {
							File dir = new File(rootDir.getParentFile(), "/"
									+ rootFolderName[i]);
							if (dir.canWrite()) {
								File myTestData = new File(dir, "/myTest/data");
								if (!myTestData.exists()) {
									myTestData.mkdirs();
								}
								file = new File(myTestData, filename);
								break;
							}
						}
					}
				}
			} else {
				fileReady = false;
			}

			// 保存为文件
			if (file != null) {
				output = new DataOutputStream(new BufferedOutputStream(
						new FileOutputStream(file)));
				fileReady = true;
				AudioHelper.logInfo(tag, "create file: /myTest/data/" + filename);
			} else {
				fileReady = false;
			}
		} catch (IOException ex) {
			fileReady = false;
			ex.printStackTrace();
		}

	}

	// 以"MM_dd_HH_mm_ss"的格式获取时间戳来命名文件名字
	private String getTimestamp() {
		SimpleDateFormat formatter = new SimpleDateFormat("MM_dd_HH_mm_ss");
		return formatter.format(new Date(System.currentTimeMillis()));
	}

	public boolean isReady() {
		return (enabled && fileReady);
	}

	public void write(String detail) {

		if (output != null) {

			byte[] bytes = null;

			try {

				// Uses the platform default charset and adds no separator, so callers supply their
				// own line breaks.
				bytes = detail.getBytes();
				output.write(bytes);

			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	public void close() {
		if (output != null) {
			try {
				// Flushing first pushes buffered bytes to the file; IO failures are printed, not
				// thrown.
				output.flush();
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public int getCounter() {
		return counter;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}
}

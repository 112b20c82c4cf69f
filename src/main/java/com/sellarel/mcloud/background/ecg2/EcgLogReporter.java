/*
 * Writes timestamped, tab-separated lines to LogFile targets kept in a folder on external storage,
 * through one lazily created instance from getInstance. setupLogFiles and every public log method
 * first test mbWriteFile, which is false here, so with that value no folder is made and nothing is
 * written. The constructor calls setupLogFiles, so the files are opened once, when the instance is
 * first requested.
 */
package com.sellarel.mcloud.background.ecg2;

import android.os.Environment;

import com.sellarel.mcloud.background.util.LogFile;
import com.sellarel.mcloud.background.util.MyTimeStamp;

import java.io.File;

public class EcgLogReporter {
	static EcgLogReporter	mInstance		= null;
	private LogFile			mReportLog		= new LogFile();
	private LogFile			mMonitorLog		= new LogFile();
	private LogFile			mUnMonitorLog	= new LogFile();
	private LogFile			mConnectLog		= new LogFile();
	private LogFile			mIsLog			= new LogFile();
	private LogFile			mCommandLog		= new LogFile();

	private boolean			mbWriteFile		= false;

	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static EcgLogReporter getInstance() {
		if (mInstance != null) {
			return mInstance;
		}
		mInstance = new EcgLogReporter();
		return mInstance;
	}

	private EcgLogReporter() {
		setupLogFiles();
	}

	private void setupLogFiles() {
		if (!mbWriteFile) return;

		String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String time = MyTimeStamp.getTimeString2(System.currentTimeMillis());
		// The folder is named from getTimeString2 of the current time, so each new instance writes
		// into its own subdirectory of ecg_log.
		String subDir = sdcardPath + "/ecg_log/" + time + "/";
		String reportLog = subDir + "report.txt";
		String connectLog = subDir + "connect.txt";
		String listFileLog = subDir + "list.txt";
		String startMonitorLog = subDir + "start.txt";

		String commandLog = subDir + "command.txt";

		String isLog = subDir + "is.txt";
		File file = new File(subDir);
		file.mkdirs();
		mReportLog.openFile(reportLog);
		mConnectLog.openFile(connectLog);
		mMonitorLog.openFile(startMonitorLog);
		// mUnMonitorLog is opened on list.txt and mMonitorLog on start.txt; logFileContent and
		// logMonitor write through them respectively.
		mUnMonitorLog.openFile(listFileLog);
		mCommandLog.openFile(commandLog);
		mIsLog.openFile(isLog);
	}

	public void logReport(String infoString) {
		if (mbWriteFile) {
			String time = MyTimeStamp.getTimeString(System.currentTimeMillis());
			mReportLog.writeFile(time + "\t" + infoString);
		}
	}

	public void logConnect(String infoString) {
		if (mbWriteFile) {
			String time = MyTimeStamp.getTimeString(System.currentTimeMillis());
			mConnectLog.writeFile(time + "\t" + infoString);
		}
	}

	public void logFileContent(String content) {
		if (mbWriteFile) {
			String time = MyTimeStamp.getTimeString(System.currentTimeMillis());
			mUnMonitorLog.writeFile(time + "\t" + content);
		}
	}

	public void logMonitor(String content) {
		if (mbWriteFile) {
			String time = MyTimeStamp.getTimeString(System.currentTimeMillis());
			mMonitorLog.writeFile(time + "\t" + content);
		}
	}

	/**
	 * logCommandSend, logCommandRecv and logInputStream all write to command.txt; the second
	 * column (send, recv or the count) tells their lines apart.
	 */
	public void logCommandSend(String content) {
		if (mbWriteFile) {
			String time = MyTimeStamp.getTimeString(System.currentTimeMillis());
			mCommandLog.writeFile(time + "\t" + "send\t" + content);
		}
	}

	public void logCommandRecv(String content) {
		if (mbWriteFile) {
			String time = MyTimeStamp.getTimeString(System.currentTimeMillis());
			mCommandLog.writeFile(time + "\t" + "recv\t" + content);
		}
	}

	public void logInputStream(String content, int count) {
		if (mbWriteFile) {
			String time = MyTimeStamp.getTimeString(System.currentTimeMillis());
			mCommandLog.writeFile(time + "\t" + count + "\t" + content);
		}
	}

}

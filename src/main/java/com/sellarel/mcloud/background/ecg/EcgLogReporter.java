/*
 * Writes timestamped, tab-separated log lines about command traffic into separate text files,
 * through one shared instance returned by getInstance. When writing is enabled, the constructor
 * creates a folder under external storage named by the creation time and opens six LogFile targets
 * in it. Each log method prefixes its text with the current time and writes it to one of those
 * targets. Every method returns at once while mbWriteFile is false, so no folder or file is
 * touched.
 */
package com.sellarel.mcloud.background.ecg;

import android.os.Environment;

import com.sellarel.mcloud.background.util.LogFile;
import com.sellarel.mcloud.background.util.MyTimeStamp;

import java.io.File;

/**
 * 记录命令交互日志
 * */
public class EcgLogReporter{

	/**
	 * Created by getInstance on its first call and returned unchanged on every later call.
	 */
	static EcgLogReporter mInstance=null;
	private LogFile mReportLog=new LogFile();
	private LogFile mMonitorLog=new LogFile();
	private LogFile mUnMonitorLog=new LogFile();
	private LogFile mConnectLog=new LogFile();
	private LogFile mIsLog=new LogFile();
	private LogFile mCommandLog=new LogFile();
	/**
	 * Gate for every file operation. Field initializers run before the constructor body, so this
	 * value is already set when the constructor calls setupLogFiles.
	 */
	private boolean mbWriteFile=false;
	
	private EcgLogReporter()
	{
		setupLogFiles();
	}

	public static EcgLogReporter getInstance()
	{
		if(mInstance!=null)
			return mInstance;
		
		mInstance=new EcgLogReporter();
		return mInstance;
	}

	private void setupLogFiles()
	{
		if(!mbWriteFile)
			return;
		
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		// Shape: <external storage>/ecg_log/<time string>/, so each instance creation gets its own
		// folder for the six files.
		String root=new StringBuilder(path).append("/ecg_log/").append(MyTimeStamp.getTimeString2(System.currentTimeMillis())).append("/").toString();
		String reportFilePath=new StringBuilder(root).append("report.txt").toString();
		String connectFilePath=new StringBuilder(root).append("connect.txt").toString();
		String list=new StringBuilder(root).append("list.txt").toString();
		String start=new StringBuilder(root).append("start.txt").toString();
		String command=new StringBuilder(root).append("command.txt").toString();
		String is=new StringBuilder(root).append("is.txt").toString();
		
		
		// The folder must exist before openFile so the files can be created inside it.
		new File(root).mkdirs();
		mReportLog.openFile(reportFilePath);
		mConnectLog.openFile(connectFilePath);
		// Through these two assignments, logMonitor writes to start.txt and logFileContent writes
		// to list.txt.
		mMonitorLog.openFile(start);
		mUnMonitorLog.openFile(list);
		mCommandLog.openFile(command);
		mIsLog.openFile(is);
	}
	
	public void logReport(String content)
	{
		if(!mbWriteFile)
			return;
		
		String timeString=MyTimeStamp.getTimeString(System.currentTimeMillis());
		
		mReportLog.writeFile(new StringBuilder(String.valueOf(timeString)).append("\t").append(content).toString());
	}
	
	public void logConnect(String content)
	{
		if(!mbWriteFile)
			return;
		
		String timeString=MyTimeStamp.getTimeString(System.currentTimeMillis());
		
		mConnectLog.writeFile(new StringBuilder(String.valueOf(timeString)).append("\t").append(content).toString());
	}
	
	public void logFileContent(String content)
	{
		if(!mbWriteFile)
			return;
		
		String timeString=MyTimeStamp.getTimeString(System.currentTimeMillis());
		
		mUnMonitorLog.writeFile(new StringBuilder(String.valueOf(timeString)).append("\t").append(content).toString());
	}
	
	public void logMonitor(String content)
	{
		if(!mbWriteFile)
			return;
		
		String timeString=MyTimeStamp.getTimeString(System.currentTimeMillis());
		
		mMonitorLog.writeFile(new StringBuilder(String.valueOf(timeString)).append("\t").append(content).toString());
	}
	
	public void logCommandSend(String content)
	{
		if(!mbWriteFile)
			return;
		
		String timeString=MyTimeStamp.getTimeString(System.currentTimeMillis());
		
		// Sends, receives and logInputStream all share command.txt; the second column ("send",
		// "recv" or the len value) tells the lines apart.
		mCommandLog.writeFile(new StringBuilder(String.valueOf(timeString)).append("\tsend\t").append(content).toString());
	}
	
	public void logCommandRecv(String content)
	{
		if(!mbWriteFile)
			return;
		
		String timeString=MyTimeStamp.getTimeString(System.currentTimeMillis());
		
		mCommandLog.writeFile(new StringBuilder(String.valueOf(timeString)).append("\trecv\t").append(content).toString());
	}
	
	public void logInputStream(String content, int len)
	{
		if(!mbWriteFile)
			return;
		
		String timeString=MyTimeStamp.getTimeString(System.currentTimeMillis());
		
		// Example: a call with len 64 writes the time, then 64, then the content, separated by
		// tabs.
		mCommandLog.writeFile(new StringBuilder(String.valueOf(timeString)).append("\t").append(len).append("\t").append( content).toString());
	}
}

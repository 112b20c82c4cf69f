package com.sellarel.cloud.upload;

/**
 * Posted on org.greenrobot's default EventBus when an upload ends: the file's name and local path,
 * how it ended ({@link #STATE_SUCCESS} or {@link #STATE_FAILED}) and, on success, where the server
 * keeps the file.
 */
public class EventUpload {

	/**
	 * The same state codes the upload records keep in UploadCache: 2 went up, 3 failed.
	 */
	public static final int STATE_SUCCESS = 2;

	public static final int STATE_FAILED = 3;

	public String fileName;

	public String localPath;

	public int uploadState;

	public String remotePath;

	public EventUpload(String fileName, String localPath, int uploadState, String remotePath) {
		this.fileName = fileName;
		this.localPath = localPath;
		this.uploadState = uploadState;
		this.remotePath = remotePath;
	}

	@Override
	public String toString() {
		// Leaves out localPath; only the name, state and remote path are printed.
		return "EventUpload{" + fileName + ", state " + uploadState + ", " + remotePath + "}";
	}

}

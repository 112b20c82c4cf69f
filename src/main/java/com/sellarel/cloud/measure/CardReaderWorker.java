package com.sellarel.cloud.measure;

import android.os.Message;

/**
 * A user of the measure service registered with {@link MeasureManager}: it is handed every
 * message the service sends back (connection states 100, read data 200).
 */
public interface CardReaderWorker {

	/**
	 * Gets messages whatever their what, so it ignores the ones it does not know.
	 */
	void handleMessage(Message msg);

}

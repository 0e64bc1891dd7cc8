/*
 * Acts as the single shared sink behind Logger: it writes each entry to a LogWriter file and to
 * the in-app DebugConsole, and does this writing only on the main thread. The writer is opened
 * lazily on the first main-thread log call. It uses the Activity given to setContext or, if none
 * was given, the SDK's default context, so setContext only matters before that first write.
 * release turns logging off and closes the writer.
 */
package com.c3733.sdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.log.LogWriter;

public final class LogManager {

	private static LogManager instance;
	private Handler handler;
	private Context context;
	LogWriter logWriter;
	
	private LogManager() {
		handler = new Handler(Looper.getMainLooper());
	}
	
	public static synchronized LogManager getInstance() {
		if (instance == null) {
			instance = new LogManager();
		}
		return instance;
	}
	
	final void initLogWriter() {
		logWriter = new LogWriter(context != null ? context : com.c3733.sdk.GameSDK.defaultSDK().getContext());
		logWriter.open();
	}
	
	/**
	 * Entries from other threads are not written on the calling thread; they are wrapped in a
	 * LogTask and posted to the main looper's handler.
	 */
	public final synchronized void log( final int type, final String tag, final String message) {
		if (Looper.myLooper() == Looper.getMainLooper()) {	
			if (logWriter == null) {
				initLogWriter();
			}
			logWriter.write(type, tag, message);
			DebugConsole.getInstance().addLog(type, tag, message);
		} else {
			// writes must happen on the main thread
			handler.post(new LogTask(this, type, tag, message));
		}
	}

	/**
	 * Only an Activity is accepted; any other context, including null, throws RuntimeException.
	 */
	public final void setContext(Context context) {
		if (context instanceof Activity) {
			this.context = context;
		} else {
			throw new RuntimeException("context should be an Activity");
		}
	}

	/**
	 * The log file's path; null before the first line was written.
	 */
	public final String getLogPath() {
		return logWriter == null ? null : logWriter.getFile().getPath();
	}

	/**
	 * Turns off both SdkConfig's and Logger's debug flags so Logger stops forwarding entries, then
	 * closes and drops the writer. A later direct call to log would open a fresh writer.
	 */
	public final void release() {
		SdkConfig.setDebugShowLog(false);
		Logger.enabled = false;
		if (logWriter != null) {
			logWriter.close();
			logWriter = null;
		}
		
	}
	
}

/*
 * Writes timestamped lines to sdk_log.txt. open must come before write, because write drops lines
 * while no writer is open. An IO error during write closes the writer, and lines are then dropped
 * until open is called again.
 */
package com.c3733.sdk.core.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends the debug log to a file in the app's files folder.
 */
public final class LogWriter {

    /**
     * Indexed by type: 1 to 4 give D, I, W and E, and 0 gives no letter.
     */
    private static final String[] TYPES = {"", "D", "I", "W", "E"};
    private final File file;
    private Writer writer;

    public LogWriter(Context context) {
        file = new File(context.getFilesDir(), "sdk_log.txt");
    }

    public File getFile() {
        return file;
    }

    public void open() {
        try {
            // The true argument appends, so earlier lines stay in the file after each open.
            writer = new FileWriter(file, true);
        } catch (IOException e) {
            writer = null;
        }
    }

    public void write(int type, String tag, String message) {
        if (writer == null) {
            return;
        }
        try {
            String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
            writer.write(time + " " + TYPES[type] + "/" + (tag == null ? "" : tag) + ": " + message + "\n");
            // Flushing each line puts it in the file at once.
            writer.flush();
        } catch (IOException e) {
            close();
        }
    }

    public void close() {
        try {
            if (writer != null) {
                writer.close();
            }
        } catch (IOException ignored) {
        }
        writer = null;
    }
}

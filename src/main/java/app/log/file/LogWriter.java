/*
 * Appends comma-separated lines to a single log file whose directory, name and line prefix come
 * from shared static fields that must be set first. logException turns a throwable's stack trace
 * into one such line. Both methods are synchronized on the class, so writes made through this
 * class are serialized.
 */
package app.log.file;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import core.common.util.CommonUtils;

public final class LogWriter {

    public static String logDir = "";

    /**
     * file name
     */
    public static String logFileName = "";

    /**
     * header
     */
    public static String header = "";

    /**
     * Log exceptions.
     *
     */
    public static synchronized void logException(Throwable ex) {
        List<String> values = new ArrayList<String>();
        String exception = "";
        // A null throwable still produces a line holding only the header and an empty value.
        if (ex != null) {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            exception = writer.toString();
        }
        values.add(exception);
        appendLog(values);
    }

    /**
     * Append log content.
     *
     * @param values
     */
    public static synchronized void appendLog(List<String> values) {
        if (CommonUtils.isEmpty(logFileName)
                || CommonUtils.isEmpty(header)) {
            return;
        }

        StringBuffer sb = new StringBuffer();
        sb.append(header);
        for (String value : values) {
            sb.append(", " + value);
        }
        sb.append("\n");

        try {
            File dir = new File(logDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File logFile = new File(logDir, logFileName);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            FileWriter writer;
            long length = logFile.length();
            // The file is capped near 50 KiB. When the new line would push it past 51200, the file
            // is overwritten instead of appended. Example: 51000 bytes plus a 300-char line gives
            // -100, so the file restarts with just that line.
            long space = 50 * 1024L - (length + sb.length());
            if (space >= 0) {
                writer = new FileWriter(logFile, true);
            } else {
                writer = new FileWriter(logFile);
            }
            try {
                writer.write(sb.toString());
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (Exception ex) {
        }
    }
}

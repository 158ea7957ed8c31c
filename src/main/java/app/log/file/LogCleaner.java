/*
 * Reports the newest log file dated before today through an error reporter and deletes the older
 * files in the same directory. cleanOldLogs holds the cleaner's lock while it lists the directory,
 * sorts the names, picks the file to report and sends its content wrapped in a small JSON object.
 * It then deletes files from the front of the sorted list, and the reported file survives only
 * when the report fails.
 */
package app.log.file;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.report.ErrorReporter;
import app.report.Reporter;
import core.common.util.CommonUtils;

public final class LogCleaner {
    public File logDir = null;
    public Reporter callback = null;

    /**
     * Reports the latest log file before today's and deletes the older ones.
     *
     * @throws JSONException
     */
    public static void cleanOldLogs(LogCleaner cleaner) throws JSONException {
        synchronized (cleaner) {
            if ( cleaner.logDir == null ) {
                return;
            }
            if ( !cleaner.logDir.exists() || !cleaner.logDir.isDirectory() ){
                return;
            }
            // An empty directory returns here, which also keeps the fileList.get calls below from
            // indexing an empty list.
            if ( cleaner.logDir.list().length == 0 ) {
                return;
            }

            List<String> fileList = new ArrayList<String>();
            for (String fileName : cleaner.logDir.list()) {
                fileList.add(fileName);
            }
            // Sorting by name puts yyyyMMdd.log names in date order, so the last entry is the
            // newest log and deletion can run from index 0 upward.
            Collections.sort(fileList);
            String lastAvailableLogFile = fileList.get(fileList.size() - 1);
            int logsNeedBeClear = fileList.size();

            Calendar c = Calendar.getInstance();
            Date date = c.getTime();
            String todayLogFileName = new SimpleDateFormat("yyyyMMdd").format(date)
                    + ".log";

            // Today's log is still being written, so the one before it is reported and today's is
            // left out of the deletion count. Example: sorted A, B and today's name give a report
            // of B and a count of 2.
            if (lastAvailableLogFile.equals(todayLogFileName)) {
                if (fileList.size() < 2) {
                    return;
                }
                lastAvailableLogFile = fileList.get(fileList.size() - 2);
                logsNeedBeClear -= 1;
            }
            String error = CommonUtils.readFile(
                    cleaner.logDir.getAbsolutePath(),
                    lastAvailableLogFile
            );
            JSONObject errorInfo = new JSONObject();
            String errorStr = "";
            try {
                errorInfo.put("type", "id");
                errorInfo.put("error", error);
                errorStr = errorInfo.toString();
            } catch (Exception e) {
            }
            boolean uploadFlag = ((ErrorReporter) cleaner.callback).report(errorStr);
            if (!uploadFlag) {
                // keep the reported file when reporting failed
                logsNeedBeClear -= 1;
            }
            for (int i = 0; i < logsNeedBeClear; i++) {
                File logFile = new File(cleaner.logDir, fileList.get(i));
                logFile.delete();
            }
        }
    }

    public LogCleaner(String logDir, Reporter callback) {
        this.logDir = new File(logDir);
        this.callback = callback;
    }

}

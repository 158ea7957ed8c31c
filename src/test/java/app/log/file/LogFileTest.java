/*
 * Tests LogWriter and LogCleaner in a temporary folder, setting LogWriter's static logDir,
 * logFileName and header before each test. The writing test expects nothing written while the
 * header is empty, then one line per call, a fresh file once the size limit is passed, and
 * exceptions logged with their stack traces. The cleaning tests expect the newest log other than
 * today's to be reported as JSON and every other log except today's to be deleted. When reporting
 * fails, the reported log is kept.
 */
package app.log.file;

import static org.junit.Assert.*;

import app.report.ErrorReporter;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogFileTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    File dir;

    @Before
    public void setUp() {
        dir = new File(folder.getRoot(), "logs");
        // LogWriter's settings are static, so each test resets them; otherwise one test's header
        // or file name would carry into the next.
        LogWriter.logDir = dir.getPath();
        LogWriter.logFileName = "";
        LogWriter.header = "";
    }

    String log() throws Exception {
        return new String(Files.readAllBytes(new File(dir, "20240103.log").toPath()), "UTF-8");
    }

    @Test
    public void appendLogWritesHeaderLinesOnceNamedAndStartsAnewPast50KiB() throws Exception {
        LogWriter.logFileName = "20240103.log";
        // With the header still empty, the call is expected to write nothing, not even to create
        // the folder.
        LogWriter.appendLog(Arrays.asList("a", "b"));
        assertFalse(dir.exists());

        LogWriter.header = "H";
        LogWriter.appendLog(Arrays.asList("a", "b"));
        LogWriter.appendLog(Arrays.asList("c"));
        assertEquals("H, a, b\nH, c\n", log());

        // 51000 zero bytes alone are under 50 KiB (51200 bytes). The new 304-byte line ("H, " plus
        // 300 x's plus a newline) would push the file past 51200, and the test expects the file to
        // hold only that new line afterwards.
        Files.write(new File(dir, "20240103.log").toPath(), new byte[51000]);
        char[] value = new char[300];
        Arrays.fill(value, 'x');
        LogWriter.appendLog(Arrays.asList(new String(value)));
        assertEquals("H, " + new String(value) + "\n", log());

        LogWriter.logException(new IllegalStateException("boom"));
        // Only the start of the trace is checked, because the frames below the test method depend
        // on the test runner.
        assertTrue(log().contains("H, java.lang.IllegalStateException: boom\n\tat app.log.file.LogFileTest."));
    }

    List<String> clean(boolean reported, List<String> reports, String... names) throws Exception {
        dir.mkdirs();
        for (String name : names) {
            Files.write(new File(dir, name).toPath(), ("log of " + name).getBytes("UTF-8"));
        }
        // The reporter records each report and returns the chosen result. add always returns true,
        // so the lambda returns just the reported flag.
        LogCleaner.cleanOldLogs(new LogCleaner(dir.getPath(), (ErrorReporter) error -> reports.add(error) && reported));
        List<String> left = new ArrayList<>(Arrays.asList(dir.list()));
        left.sort(null);
        return left;
    }

    @Test
    public void cleanOldLogsReportsTheNewestFinishedLogAndDeletesTheRest() throws Exception {
        // Today's file name is built from the clock, so today's log is expected to be kept on
        // whatever day the test runs.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";
        List<String> reports = new ArrayList<>();
        assertEquals(Arrays.asList(today), clean(true, reports, "20240101.log", "20240102.log", "20240103.log", today));
        JSONObject report = new JSONObject(reports.get(0));
        assertEquals("id", report.getString("type"));
        // The report carries the file's full text under error, and its type is expected to be the
        // fixed string id.
        assertEquals("log of 20240103.log", report.getString("error"));
    }

    @Test
    public void cleanOldLogsKeepsTheReportedLogWhenReportingFails() throws Exception {
        List<String> reports = new ArrayList<>();
        // With no file named for today, all three logs are candidates. Only the newest survives,
        // because its report failed.
        assertEquals(Arrays.asList("20240103.log"), clean(false, reports, "20240101.log", "20240102.log", "20240103.log"));
        assertEquals("log of 20240103.log", new JSONObject(reports.get(0)).getString("error"));
    }
}

/*
 * It has a single method, so a lambda can serve as the reporter, as the log tests do.
 */
package app.report;

/**
 * Sends an error report; false when it did not go out.
 */
public interface ErrorReporter extends Reporter {

    boolean report(String error);
}

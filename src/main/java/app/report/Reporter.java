package app.report;

/**
 * Whatever the caller hands in to take a log report.
 */
public interface Reporter {
}

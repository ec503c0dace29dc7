/*
 * Declares success and error callbacks, neither with arguments, for an issue report.
 */
package com.jalrilia.api.helper.rx;

public interface ReportIssueInterface {
    void onReportIssueSuccess();
    void onReportIssueError();
}

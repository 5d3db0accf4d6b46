// Stand-in for GH Tester, the host (its API and helpers), which can't be had here; see README.
package com.talnoro.progressmonitor;

import javax.swing.Icon;

/**
 * Stands in for GH Tester's description of a job that a ProgressDialog shows.
 */
public class JobInfo {

    private final String title;
    private final String message;
    private final Icon icon;

    public JobInfo(String title, String message, Icon icon) {
        this.title = title;
        this.message = message;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Icon getIcon() {
        return icon;
    }
}

// Stand-in for GH Tester, the host (its API and helpers), which can't be had here; see README.
package com.talnoro.ghTester.changemanagement.swing;

import javax.swing.JPanel;

/**
 * Stands in for GH Tester's API: the form in which an integration raises an issue for a work item.
 */
public abstract class AbstractIntegrationSpecificCreationView extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Raises the issue; true when it was raised. */
    public abstract boolean create();

    /** Whether the host may offer Create. */
    public abstract boolean isCreateEnabled();
}

// Stand-in for GH Tester, the host (its API and helpers), which can't be had here; see README.
package com.talnoro.ghTester.changemanagement.swing;

import javax.swing.JPanel;

/**
 * Stands in for GH Tester's API: the settings panel of a change-management integration.
 */
public interface CMIntegrationDetailsView {

    JPanel getDetailsPanel();
}

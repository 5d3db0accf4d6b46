// Stand-in for GH Tester, the host program, which can't be had here; see README.
package com.talnoro.ghTester;

import com.talnoro.ghTester.changemanagement.jira.JiraCMIntegration;
import com.talnoro.ghTester.changemanagement.jira.JiraCMIntegrationPresenter;
import com.talnoro.ghTester.changemanagement.jira.swing.JiraCMIntegrationDetailsView;
import com.talnoro.ghTester.changemanagement.jira.swing.JiraCreationView;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Stands in for GH Tester, the host of this plug-in: it shows the Jira integration's settings panel and,
 * as GH Tester does for a failed test, opens the raise-issue form for a work item.
 *
 * Usage: GHTester work-item-title work-item-description
 */
public final class GHTester {

    private GHTester() {
    }

    public static void main(final String[] args) {
        SwingUtilities.invokeLater(() -> {
            final JiraCMIntegration integration = new JiraCMIntegration();
            JiraCMIntegrationDetailsView details = new JiraCMIntegrationDetailsView(new JiraCMIntegrationPresenter(integration));

            final JFrame frame = new JFrame("GH Tester - Jira integration");
            JButton raise = new JButton("Raise Jira issue...");
            raise.addActionListener(e -> raiseIssue(frame, integration, args[0], args[1]));
            frame.add(details.getDetailsPanel(), BorderLayout.CENTER);
            frame.add(raise, BorderLayout.SOUTH);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(600, 400);
            frame.setVisible(true);
        });
    }

    private static void raiseIssue(JFrame frame, JiraCMIntegration integration, String title, String description) {
        final JDialog dialog = new JDialog(frame, "Raise Jira issue", true);
        final JiraCreationView view = new JiraCreationView(integration, title, description);

        JButton create = new JButton("Create");
        create.setEnabled(view.isCreateEnabled());
        create.addActionListener(e -> {
            if (view.create()) {
                dialog.dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(create);
        buttons.add(cancel);

        dialog.add(view, BorderLayout.CENTER);
        dialog.add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }
}

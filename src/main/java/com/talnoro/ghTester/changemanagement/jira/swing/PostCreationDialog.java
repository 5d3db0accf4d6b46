/*
 * Modal confirmation shown once an issue exists, with its key and URL in read-only fields under a
 * banner. One button opens the URL in the system browser where the desktop allows it and then
 * closes the dialog. The other button only closes it. Because the dialog is modal, a caller's
 * setVisible(true) blocks until either button hides it.
 */
package com.talnoro.ghTester.changemanagement.jira.swing;

import com.talnoro.cm.jira.nls.GHMessages;
import com.talnoro.utils.genericGUI.BannerPanel;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PostCreationDialog extends JDialog {

    private static final long serialVersionUID = -7604277809902947611L;

    private final String issueKey;
    private final String issueURL;

    /**
     * The components are built and packed here, so the caller only needs to call setVisible(true);
     * the owner window becomes the dialog's modal parent.
     */
    public PostCreationDialog(final Window window, String issueKey, String issueURL) {
        super(window, Dialog.DEFAULT_MODALITY_TYPE);
        setLocationRelativeTo(window);

        this.issueKey = issueKey;
        this.issueURL = issueURL;
        // The key is appended directly to the localised title prefix, with no formatting pattern.
        setTitle(GHMessages.PostCreationDialog_created + issueKey);
        addComponents();
    }

    private void addComponents() {
        super.setLayout(new BorderLayout());
        BannerPanel panel = new BannerPanel();
        panel.setTitle(GHMessages.PostCreationDialog_jiraIssueCreated);
        panel.setSubtitle(MessageFormat.format(GHMessages.PostCreationDialog_issueCreatedInJira, issueKey));

        // Add the issue information
        double[][] size = {{TableLayout.PREFERRED,5,TableLayout.FILL}, {TableLayout.PREFERRED,5,TableLayout.PREFERRED,5,TableLayout.FILL}};
        JPanel components = new JPanel(new TableLayout(size));
        components.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JLabel workItemLabel = new JLabel(GHMessages.PostCreationDialog_issueKey);
        components.add(workItemLabel, "0, 0");
        // Read-only fields still let the user select and copy the key and URL.
        JTextField labelTextField = new JTextField(this.issueKey);
        labelTextField.setEditable(false);
        components.add(labelTextField, "2, 0");

        JLabel workItemURL = new JLabel(GHMessages.PostCreationDialog_issueUrl);
        components.add(workItemURL, "0, 2");
        JTextField urlTextField = new JTextField(this.issueURL);
        urlTextField.setEditable(false);
        components.add(urlTextField, "2, 2");

        // The flow panel keeps its preferred width at the EAST edge of a full-width BorderLayout
        // panel, which pins both buttons to the right.
        JPanel viewDoneButtons = new JPanel();
        viewDoneButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JPanel buttons = new JPanel();
        buttons.setLayout(new BorderLayout());
        buttons.add(viewDoneButtons, BorderLayout.EAST);

        JButton launchBrowserButton = new JButton(GHMessages.PostCreationDialog_viewEdit);
        launchBrowserButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // A URL with characters that are illegal in a URI, such as a space, throws
                    // here; the stack trace is printed and the dialog still closes.
                    URI uri = new URI(issueURL);
                    // On platforms without browse support, the click just closes the dialog
                    // without opening anything.
                    if(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                        Desktop desktop = Desktop.getDesktop();
                        try {
                            desktop.browse(uri);
                        } catch (IOException x) {
                            // Failure to launch the browser is ignored.
                        }
                    }
                } catch (URISyntaxException uriSyntaxException) {
                    uriSyntaxException.printStackTrace();
                }
                // Both buttons close the dialog whether or not a browser was launched, which
                // releases a caller blocked in setVisible(true).
                dispose();
                setVisible(false);
            }
        });

        JButton finishButton = new JButton(GHMessages.PostCreationDialog_finish);
        finishButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
                setVisible(false);
            }
        });

        viewDoneButtons.add(launchBrowserButton);
        viewDoneButtons.add(finishButton);

        add(panel, BorderLayout.NORTH);
        add(components, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);


        // Sizes the dialog to the preferred sizes of the banner, the table and the button row.
        pack();
        validate();
    }
}

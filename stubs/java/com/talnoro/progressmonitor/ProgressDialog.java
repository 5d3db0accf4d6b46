// Stand-in for GH Tester, the host (its API and helpers), which can't be had here; see README.
package com.talnoro.progressmonitor;

import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

/**
 * Stands in for GH Tester's progress dialog. Called on the Swing thread, it runs an Eclipse job and
 * returns when the job has finished, keeping the Swing event queue running meanwhile; once the job has
 * run for the delay, a modal box shows its title, message and icon. A job that ends with an error has
 * its message shown as an error.
 */
public class ProgressDialog {

    private final Component parent;
    private final JobInfo info;
    private int popupDelay;

    public ProgressDialog(Component parent, JobInfo info) {
        this.parent = parent;
        this.info = info;
    }

    /** This stand-in never offers Cancel. */
    public void disableCancel() {
    }

    /** How long the job runs before the box shows; GH Tester's own display timing is not kept here. */
    public void setDelay(int popupDelay, int displayTime) {
        this.popupDelay = popupDelay;
    }

    public void invokeAndWait(Job job) {
        final JDialog dialog = new JDialog(GeneralGUIUtils.getWindowForParent(parent), info.getTitle(),
                Dialog.DEFAULT_MODALITY_TYPE);
        JLabel message = new JLabel(info.getMessage(), info.getIcon(), JLabel.LEADING);
        message.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        dialog.add(message, BorderLayout.CENTER);
        dialog.add(bar, BorderLayout.SOUTH);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);

        final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        final Timer popup = new Timer(popupDelay, e -> dialog.setVisible(true));
        popup.setRepeats(false);
        final IStatus[] result = new IStatus[1];
        job.addJobChangeListener(new JobChangeAdapter() {
            @Override
            public void done(final IJobChangeEvent event) {
                SwingUtilities.invokeLater(() -> {
                    result[0] = event.getResult();
                    popup.stop();
                    dialog.dispose();
                    loop.exit();
                });
            }
        });
        popup.start();
        job.schedule();
        loop.enter();

        if (result[0].getSeverity() == IStatus.ERROR) {
            GeneralGUIUtils.showError(result[0].getMessage(), parent);
        }
    }
}

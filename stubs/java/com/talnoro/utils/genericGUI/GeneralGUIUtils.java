// Stand-in for GH Tester, the host (its API and helpers), which can't be had here; see README.
package com.talnoro.utils.genericGUI;

import java.awt.Component;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Stands in for GH Tester's Swing helpers.
 */
public final class GeneralGUIUtils {

    private GeneralGUIUtils() {
    }

    /** Shows an error box over the parent; from another thread (a job's), on the Swing thread as soon as it can. */
    public static void showError(final String message, final Component parent) {
        Runnable show = () -> JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            SwingUtilities.invokeLater(show);
        }
    }

    /** An icon from a classpath resource. */
    public static Icon getIcon(String resource) {
        return new ImageIcon(GeneralGUIUtils.class.getClassLoader().getResource(resource));
    }

    public static Window getWindowForParent(Component parent) {
        return parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
    }
}

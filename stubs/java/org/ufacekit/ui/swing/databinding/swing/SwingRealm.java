// Stand-in for UFaceKit's Swing databinding, which can't be had here; see README.
package org.ufacekit.ui.swing.databinding.swing;

import javax.swing.SwingUtilities;

import org.eclipse.core.databinding.observable.Realm;

/**
 * Stands in for UFaceKit's Swing realm: the data-binding realm that is current on the Swing event thread.
 */
public class SwingRealm extends Realm {

    static final SwingRealm REALM = new SwingRealm();

    /** Makes the Swing realm the calling thread's default realm. */
    public static void createDefault() {
        setDefault(REALM);
    }

    @Override
    public boolean isCurrent() {
        return SwingUtilities.isEventDispatchThread();
    }

    @Override
    public void asyncExec(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }
}

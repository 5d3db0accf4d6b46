// Stand-in for UFaceKit's Swing databinding, which can't be had here; see README.
package org.ufacekit.ui.swing.databinding.swing;

import java.awt.Component;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.eclipse.core.databinding.observable.Diffs;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.databinding.observable.value.AbstractObservableValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;

/**
 * Stands in for UFaceKit's Swing observables: the text of a text field as an observable value.
 */
public final class SwingObservables {

    private SwingObservables() {
    }

    public static Realm getRealm() {
        return SwingRealm.REALM;
    }

    /**
     * The text of a text component, told of each change of its document. The event kind is the one
     * UFaceKit's callers pass (24, modify): every change is told.
     */
    public static IObservableValue<String> observeText(Component component, int event) {
        return new TextObservableValue((JTextComponent) component);
    }

    private static final class TextObservableValue extends AbstractObservableValue<String> implements DocumentListener {

        private final JTextComponent text;
        private String value;
        private boolean setting;

        TextObservableValue(JTextComponent text) {
            super(SwingRealm.REALM);
            this.text = text;
            this.value = text.getText();
            text.getDocument().addDocumentListener(this);
        }

        @Override
        public Object getValueType() {
            return String.class;
        }

        @Override
        protected String doGetValue() {
            return text.getText();
        }

        @Override
        protected void doSetValue(String newValue) {
            setting = true;
            try {
                text.setText(newValue);
            } finally {
                setting = false;
            }
            changed();
        }

        private void changed() {
            String old = value;
            value = text.getText();
            if (!value.equals(old)) {
                fireValueChange(Diffs.createValueDiff(old, value));
            }
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            documentChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            documentChanged();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            documentChanged();
        }

        private void documentChanged() {
            if (!setting) {
                changed();
            }
        }
    }
}

// Stand-in for GH Tester, the host (its API and helpers), which can't be had here; see README.
package com.talnoro.utils.genericGUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stands in for GH Tester's banner at the top of its dialogs: a bold title over a subtitle.
 */
public class BannerPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel title = new JLabel();
    private final JLabel subtitle = new JLabel();

    public BannerPanel() {
        super(new GridLayout(2, 1));
        setBackground(Color.WHITE);
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        title.setFont(title.getFont().deriveFont(Font.BOLD));
        add(title);
        add(subtitle);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }
}

/*
 * Asks the user for dates in a modal option pane and keeps the last answer in static fields that
 * the getters read. show calls ask with two labels and records whether the user pressed OK or
 * cancel. ask builds one text field per label, each filled with today in the saved pattern, and
 * repeats the dialog until every field parses or the user cancels. The fields are shared by all
 * callers, so read the getters after show returns and before the next show.
 */
package com.brabeza.spv;

import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A modal dialog that reads a span of dates in the preferred format. Result 1 is OK, 2 cancel.
 */
public class DateRangeDialog {
    private static int result = 2;
    /**
     * Left unchanged on cancel, so after a cancel the dates are still the last accepted span;
     * check getResult first.
     */
    private static Date startDate = null;
    private static Date endDate = null;

    public static void show(Frame owner) {
        Date[] dates = ask(owner, "Dates", "From", "To");
        result = dates == null ? 2 : 1;
        if (dates != null) {
            startDate = dates[0];
            endDate = dates[1];
        }
    }

    public static int getResult() {
        return result;
    }

    public static Date getStartDate() {
        return startDate;
    }

    public static Date getEndDate() {
        return endDate;
    }

    /** Asks for a date for each label until all are readable; null on cancel. */
    static Date[] ask(Frame owner, String title, String... labels) {
        String today = DateFormatter.formatDate(new Date());
        JPanel panel = new JPanel(new GridLayout(labels.length, 2, 5, 5));
        JTextField[] fields = new JTextField[labels.length];
        for (int i = 0; i < labels.length; i++) {
            fields[i] = new JTextField(today, 12);
            panel.add(new JLabel(labels[i]));
            panel.add(fields[i]);
        }
        String pattern = PreferenceRegistry.dateFormat().getText();
        while (true) {
            if (JOptionPane.showConfirmDialog(owner, panel, title + " (" + pattern + ")",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
                return null;
            }
            Date[] dates = new Date[labels.length];
            String unreadable = null;
            // Stops at the first unreadable field, whose text the warning names; fields after it
            // are not parsed on that round.
            for (int i = 0; i < labels.length && unreadable == null; i++) {
                dates[i] = DateFormatter.parseDate(fields[i].getText());
                unreadable = dates[i] == null ? fields[i].getText() : null;
            }
            if (unreadable == null) {
                return dates;
            }
            Logger.warn("Not a date in the pattern " + pattern + ": " + unreadable);
            JOptionPane.showMessageDialog(owner, "Not a date in the pattern " + pattern + ": " + unreadable, title,
                JOptionPane.ERROR_MESSAGE);
        }
    }
}

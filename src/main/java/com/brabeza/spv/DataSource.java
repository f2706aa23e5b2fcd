package com.brabeza.spv;

/**
 * Rows of values by column, such as the task table's model.
 */
public interface DataSource {
    int getRowCount();

    Object getValueAt(int row, int column);
}

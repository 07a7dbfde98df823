package com.lorvotor.controls;

public interface OnGridSelectedIndexesChangedListener {
    /**
     * Raised when selected indexes change for this grid.
     */
    /** @exclude */
    void selectedIndexesChanged(DataGridView sender, GridSelectedIndexesChangedEvent e);
}

package com.lorvotor.controls;

import android.view.ViewGroup;

public interface OnTemplateCellStateChangedListener {
    /**
     * Raised when a cell has been created or updated.
     */
    /** @exclude */
    void cellCreatedOrUpdated(TemplateCellInfo cellInfo, ViewGroup cellElement);
}

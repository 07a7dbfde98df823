/*
 * Axis view for category axes that keeps a typed reference to its model and places axis labels
 * either as ready-made elements or as text in the model's text blocks.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.controls.TextBlock;

/**
 * Base internal view for the category axis.
 */
public class CategoryAxisBaseView extends AxisView {
    private CategoryAxisBaseImplementation _categoryModel;

    protected CategoryAxisBaseImplementation setCategoryModel(CategoryAxisBaseImplementation value) {
        this._categoryModel = value;
        return value;
    }

    protected CategoryAxisBaseImplementation getCategoryModel() {
        return this._categoryModel;
    }

    /**
     * Create a new instance.
     */
    public CategoryAxisBaseView(CategoryAxisBaseImplementation model) {
        super(model);
        this.setCategoryModel(model);
    }

    /**
     * Items that are FrameworkElements go straight into the label panel. Any other item sets the
     * text of the model's text block at the same list position, using "" for null and toString
     * otherwise. For example, [elem, "A", 3] adds elem, writes "A" and "3" to text blocks 1 and 2,
     * and returns 2.
     */
    public int addLabels(List__1<Object> list) {
        int textBlockCount = 0;
        for (int i = 0; i < list.getCount(); i++) {
            FrameworkElement fe = Caster.dynamicCast(list.inner[i], FrameworkElement.class);
            if (fe == null) {
                fe = (FrameworkElement) this.getModel().getTextBlocks().getItem(i);
                Caster.dynamicCast(fe, TextBlock.class).setText(list.inner[i] == null ? "" : list.inner[i].toString());
                textBlockCount++;
            } else {
                this.getLabelPanel().getChildren().add(fe);
            }
        }
        return textBlockCount;
    }

}

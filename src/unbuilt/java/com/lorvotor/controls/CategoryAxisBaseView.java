/*
 * Axis view for category axes that keeps a typed reference to its category model alongside the
 * base AxisView model and fills the axis labels. addLabels walks a label list, adding element
 * labels to the label panel and writing text labels into the model's pooled text blocks.
 */
package com.lorvotor.controls;

class CategoryAxisBaseView extends AxisView
{
	private CategoryAxisBaseImplementation _categoryModel;

	protected CategoryAxisBaseImplementation setCategoryModel(CategoryAxisBaseImplementation value)
	{
		_categoryModel = value;
		return value;
	}

	protected CategoryAxisBaseImplementation getCategoryModel()
	{
		return _categoryModel;
	}

	public CategoryAxisBaseView(CategoryAxisBaseImplementation model)
	{
		super(model);
		setCategoryModel(model);
	}

	public int addLabels(List__1<Object> list)
	{
		int i = 0;
		int textBlockCount = 0;
		boolean needRefresh = false;
		for (i = 0; i < list.getCount(); i++)
		{
			FrameworkElement label = (FrameworkElement)Caster.dynamicCast(list.inner[i], FrameworkElement.class);
			if (label == null)
			{
				// A text label reuses the model text block at the same position i, so the model
				// must hold a text block for every list position that needs one.
				label = (FrameworkElement)getModel().getTextBlocks().getItem(i);
				String labelText = (list.inner[i] == null ? "" : list.inner[i].toString());
				String currentText = ((TextBlock)label).getText();
				int currentLen = 0;
				int nextlen = 0;
				if (currentText != null)
				{
						currentLen = currentText.length();
				}

				if (labelText != null)
				{
						nextlen = labelText.length();
				}

				// Only a change in text length marks labels for invalidation; for example,
				// replacing "10" with "12" keeps length 2 and does not.
				if (currentLen != nextlen)
				{
						needRefresh = true;
				}

				((TextBlock)label).setText(labelText);
				textBlockCount += 1;
			}
			else
			{
				getLabelPanel().getChildren().add(label);
			}
		}

		if (needRefresh)
		{
			getModel().setMustInvalidateLabels(true);
		}

		// Counts only labels written as text, not element labels.
		return textBlockCount;
	}


}

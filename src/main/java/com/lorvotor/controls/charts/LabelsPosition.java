package com.lorvotor.controls.charts;

/** An enum that identifies the position of the series labels. */
public enum LabelsPosition
{
	/** The labels will not be displayed. */
	NONE(0),
	/** The labels will be centered on their respective slices. */
	CENTER(1),
	/** The labels will be attached to their respective slices and positioned inside the chart. */
	INSIDEEND(2),
	/** The labels will be attached to their respective slices and positioned outside the chart. */
	OUTSIDEEND(3),
	/** The labels will be automatically positioned in the middle or at the end of their respective slices, depending on what fits best. */
	BESTFIT(4);

	/**
	 * Each constant carries an explicit integer value that getValue returns.
	 */
	private int _value;

	LabelsPosition(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}
}

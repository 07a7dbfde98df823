package com.lorvotor.uicore.datachart;

/**
 The window mode determines how a scrollwindow will behave.
 */
public enum WindowMode 
{
    /**
     The minimum and maximum extents of the items in the window will 
     take up the entire width/height of the min and max values in
     the window.
     */
	NONE(0),
	
	/**
	 The minimum and maximum extents of the items in the window will 
     take up only the range of content within the window.  When scrolled
     left and right, items will grow and shrink to fill the allotted 
     area as more or less are shown.
	 */
	SYNCHED(1),
	
	/**
	 The minimum and maximum extents of the items in the window will 
     take up only the range of content within the window.  When scrolled
     left and right, items will remain the same scale.
	 */
	ZOOMABLE(2);
	
	
	/**
	 * Each constant sets this code explicitly rather than using ordinal(), so reordering the
	 * constants leaves the codes unchanged.
	 */
	private int _value;
	
	private WindowMode(int value) {
		_value = value;	
	}
	
	/**
	 * NONE gives 0, SYNCHED 1, ZOOMABLE 2.
	 */
	public int getValue() {
		return _value;
	}
	
}

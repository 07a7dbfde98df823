package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.LabelAppearanceData;
import com.lorvotor.PrimitiveAppearanceData;
import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Visibility;

/**
 * Visual data for one funnel slice: outline points, label texts, positions, bounds and
 * appearances.
 */
public class FunnelSliceVisualData  
{
    private boolean _isSelected;	
	/**	
	 * Gets or sets whether this Slice selected.
	*/
	public boolean setIsSelected(boolean value)
	{ _isSelected = value; return value; }
	public boolean getIsSelected()
	{ return _isSelected; }

    private int _index;	
	public int setIndex(int value)
	{ _index = value; return value; }
	public int getIndex()
	{ return _index; }

    private String _innerLabel;	
	/**	
	 * Gets or sets the text label within the funnel slice.
	*/
	public String setInnerLabel(String value)
	{ _innerLabel = value; return value; }
	public String getInnerLabel()
	{ return _innerLabel; }

    private String _outerLabel;	
	/**	
	 * Gets or sets the text label outside the funnel slice.
	*/
	public String setOuterLabel(String value)
	{ _outerLabel = value; return value; }
	public String getOuterLabel()
	{ return _outerLabel; }

    private PrimitiveAppearanceData _appearance;	
	/**	
	 * Gets or sets the appearance of this Slice.
	*/
	public PrimitiveAppearanceData setAppearance(PrimitiveAppearanceData value)
	{ _appearance = value; return value; }
	public PrimitiveAppearanceData getAppearance()
	{ return _appearance; }

    private LabelAppearanceData _innerLabelAppearance;	
	/**	
	 * Gets or sets the appearance of the inner text label of this funnel slice.
	*/
	public LabelAppearanceData setInnerLabelAppearance(LabelAppearanceData value)
	{ _innerLabelAppearance = value; return value; }
	public LabelAppearanceData getInnerLabelAppearance()
	{ return _innerLabelAppearance; }

    private LabelAppearanceData _outerLabelAppearance;	
	/**	
	 * Gets or sets the appearance of the outer text label of this funnel slice.
	*/
	public LabelAppearanceData setOuterLabelAppearance(LabelAppearanceData value)
	{ _outerLabelAppearance = value; return value; }
	public LabelAppearanceData getOuterLabelAppearance()
	{ return _outerLabelAppearance; }

    private PointCollection _slicePoints;	
	/**	
	 * Gets the points outlining this Slice.
	*/
	public PointCollection setSlicePoints(PointCollection value)
	{ _slicePoints = value; return value; }
	public PointCollection getSlicePoints()
	{ return _slicePoints; }

    private Point _innerLabelPosition;	
	/**	
	 * Gets the position of the inner text label of this funnel slice.
	*/
	public Point setInnerLabelPosition(Point value)
	{ _innerLabelPosition = value; return value; }
	public Point getInnerLabelPosition()
	{ return _innerLabelPosition; }

    private Point _outerLabelPosition;	
	/**	
	 * Gets the location of the outer text label of this funnel slice.
	*/
	public Point setOuterLabelPosition(Point value)
	{ _outerLabelPosition = value; return value; }
	public Point getOuterLabelPosition()
	{ return _outerLabelPosition; }

    private Rect _outerLabelBounds;	
	/**	
	 * Gets the bounds of the outer text label of this funnel slice.
	*/
	public Rect setOuterLabelBounds(Rect value)
	{ _outerLabelBounds = value; return value; }
	public Rect getOuterLabelBounds()
	{ return _outerLabelBounds; }

    private Rect _innerLabelBounds;	
	/**	
	 * Gets the bounds of the inner text label of this funnel slice.
	*/
	public Rect setInnerLabelBounds(Rect value)
	{ _innerLabelBounds = value; return value; }
	public Rect getInnerLabelBounds()
	{ return _innerLabelBounds; }

    private Visibility _visibility;	
	/**	
	 * Gets the visibility of the slice
	*/
	public Visibility setVisibility(Visibility value)
	{ _visibility = value; return value; }
	public Visibility getVisibility()
	{ return _visibility; }

    /**
     * Only the slice appearance and outline points are created here; label appearances, positions,
     * bounds, labels and visibility stay null until set.
     */
    public FunnelSliceVisualData() {
        setAppearance(new PrimitiveAppearanceData());
        setSlicePoints(new PointCollection());
    }
}

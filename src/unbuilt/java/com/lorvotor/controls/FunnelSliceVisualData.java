/*
 * Holds what is needed to draw one funnel slice: its outline points, fill appearance, inner and
 * outer label text, label styles, positions and bounds, selection flag, index and visibility.
 * scaleByViewport turns the points and label bounds into fractions of a given viewport, replacing
 * them with new objects, and serialize writes the current state as a brace-delimited block of key:
 * value lines. Appearance and slice points are created in the constructor; labels, label styles,
 * positions, bounds and visibility start null until a caller sets them.
 */
package com.lorvotor.controls;

/**
* Info that we need to render the slice.
*/
class FunnelSliceVisualData
{
	public FunnelSliceVisualData()
	{
		// Creating the points here keeps scaleByViewport, which enumerates them without a null
		// check, from failing on a fresh instance.
		setAppearance(new PrimitiveAppearanceData());
		setSlicePoints(new PointCollection());
	}
	// IS SELECTED //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private boolean _isSelected;

	public boolean setIsSelected(boolean value)
	{
		this._isSelected = value;
		
		return value;
	}

	public boolean getIsSelected()
	{
		return this._isSelected;
	}

	// INDEX ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private int _index;

	public int setIndex(int value)
	{
		this._index = value;
		
		return value;
	}

	public int getIndex()
	{
		return this._index;
	}

	// INNER LABEL //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private String _innerLabel;

	public String setInnerLabel(String value)
	{
		this._innerLabel = value;
		
		return value;
	}

	public String getInnerLabel()
	{
		return this._innerLabel;
	}

	// OUTER LABEL //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private String _outerLabel;

	public String setOuterLabel(String value)
	{
		this._outerLabel = value;
		
		return value;
	}

	public String getOuterLabel()
	{
		return this._outerLabel;
	}

	// APPEARANCE ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private PrimitiveAppearanceData _appearance;

	public PrimitiveAppearanceData setAppearance(PrimitiveAppearanceData value)
	{
		this._appearance = value;
		
		return value;
	}

	public PrimitiveAppearanceData getAppearance()
	{
		return this._appearance;
	}

	// INNER LABEL APPEARANCE ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private LabelAppearanceData _innerLabelAppearance;

	public LabelAppearanceData setInnerLabelAppearance(LabelAppearanceData value)
	{
		this._innerLabelAppearance = value;
		
		return value;
	}

	public LabelAppearanceData getInnerLabelAppearance()
	{
		return this._innerLabelAppearance;
	}

	// OUTER LABEL APPEARANCE ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private LabelAppearanceData _outerLabelAppearance;

	public LabelAppearanceData setOuterLabelAppearance(LabelAppearanceData value)
	{
		this._outerLabelAppearance = value;
		
		return value;
	}

	public LabelAppearanceData getOuterLabelAppearance()
	{
		return this._outerLabelAppearance;
	}

	// POINTS ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private PointCollection _slicePoints;

	/**
	 * scaleByViewport swaps in a new collection, so a reference taken from getSlicePoints before
	 * scaling still holds the unscaled points.
	 */
	public PointCollection setSlicePoints(PointCollection value)
	{
		this._slicePoints = value;
		
		return value;
	}

	public PointCollection getSlicePoints()
	{
		return this._slicePoints;
	}

	// INNER LABEL POSITION /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private Point _innerLabelPosition;

	public Point setInnerLabelPosition(Point value)
	{
		this._innerLabelPosition = value;
		
		return value;
	}

	public Point getInnerLabelPosition()
	{
		return this._innerLabelPosition;
	}

	// OUTER LABEL POSITION /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private Point _outerLabelPosition;

	public Point setOuterLabelPosition(Point value)
	{
		this._outerLabelPosition = value;
		
		return value;
	}

	public Point getOuterLabelPosition()
	{
		return this._outerLabelPosition;
	}

	// OUTER LABEL BOUNDS ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private Rect _outerLabelBounds;

	public Rect setOuterLabelBounds(Rect value)
	{
		this._outerLabelBounds = value;
		
		return value;
	}

	public Rect getOuterLabelBounds()
	{
		return this._outerLabelBounds;
	}

	// INNER LABEL BOUNDS ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private Rect _innerLabelBounds;

	public Rect setInnerLabelBounds(Rect value)
	{
		this._innerLabelBounds = value;
		
		return value;
	}

	public Rect getInnerLabelBounds()
	{
		return this._innerLabelBounds;
	}

	// VISIBILITY ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private Visibility _visibility;

	public Visibility setVisibility(Visibility value)
	{
		this._visibility = value;
		
		return value;
	}

	public Visibility getVisibility()
	{
		return this._visibility;
	}

	/**
	* Will scale visual data to the viewport
	*/
	public void scaleByViewport(Rect viewport)
	{
		// Label bounds are optional; null bounds are skipped and stay null, and the label
		// positions are never rescaled.
		if (this.getOuterLabelBounds() != null)
		{
			// Each edge maps to its fraction of the viewport: with viewport left 100 and width
			// 200, an edge at 150 becomes (150-100)/200 = 0.25 and one at 300 becomes 1.0. A zero
			// width or height gives infinite or NaN values, since double division does not throw.
			double l = ((this.getOuterLabelBounds()._left) - viewport._left) / viewport._width;
			double r = ((this.getOuterLabelBounds()._right) - viewport._left) / viewport._width;
			double t = ((this.getOuterLabelBounds()._top) - viewport._top) / viewport._height;
			double b = ((this.getOuterLabelBounds()._bottom) - viewport._top) / viewport._height;

			// The new Rect uses the normalized left and top, with width and height rebuilt as r -
			// l and b - t; for the edges above the width becomes 0.75.
			this.setOuterLabelBounds(new Rect(l,t,r - l,b - t));
		}

		if (this.getInnerLabelBounds() != null)
		{
			double l = ((this.getInnerLabelBounds()._left) - viewport._left) / viewport._width;
			double r = ((this.getInnerLabelBounds()._right) - viewport._left) / viewport._width;
			double t = ((this.getInnerLabelBounds()._top) - viewport._top) / viewport._height;
			double b = ((this.getInnerLabelBounds()._bottom) - viewport._top) / viewport._height;

			this.setInnerLabelBounds(new Rect(l,t,r - l,b - t));
		}

		// Points are copied into a fresh collection with the same mapping and in the same order;
		// an empty collection yields an empty one.
		PointCollection newCollection = new PointCollection();
		{
			// getSlicePoints must not be null here, unlike in serialize, which checks it.
			IEnumerator__1<Point> en = this.getSlicePoints().getEnumerator();
			while (en.moveNext())
			{
				Point point = en.getCurrent();
				{
					double x = ((point.getX()) - viewport._left) / viewport._width;
					double y = ((point.getY()) - viewport._top) / viewport._height;

					newCollection.add(new Point(x,y));
				}
			}
		}

		this.setSlicePoints(newCollection);
	}

	/**
	 * Emits an opening brace, then one line per set field, then a closing brace; index and
	 * isSelected are always written, while null labels, appearances, points and bounds are left
	 * out entirely.
	 */
	public String serialize()
	{
		IGStringBuilder sb = new IGStringBuilder();

		sb.appendLine("{");

		{
			// For index 3 this yields the line "index: 3, ", with the trailing comma and space
			// that every entry except isSelected carries.
			sb.appendLine(StringHelper.add(StringHelper.add("index: ", this.getIndex()), ", "));

			if (this.getInnerLabel() != null)
				sb.appendLine(StringHelper.add(StringHelper.add("innerLabel: \"", this.getInnerLabel()), "\", "));

			if (this.getOuterLabel() != null)
				sb.appendLine(StringHelper.add(StringHelper.add("outerLabel: \"", this.getOuterLabel()), "\", "));

			// Nested appearances contribute whatever their own serialize returns, placed after the
			// key.
			if (this.getAppearance() != null)
				sb.appendLine(StringHelper.add(StringHelper.add("appearance: ", this.getAppearance().serialize()), ", "));

			if (this.getInnerLabelAppearance() != null)
				sb.appendLine(StringHelper.add(StringHelper.add("innerLabelAppearance: ", this.getInnerLabelAppearance().serialize()), ", "));

			if (this.getOuterLabelAppearance() != null)
				sb.appendLine(StringHelper.add(StringHelper.add("outerLabelAppearance: ", this.getOuterLabelAppearance().serialize()), ", "));

			if (this.getSlicePoints() != null)
			{
				sb.appendLine("slicePoints: [");

				for (int i = 0; i < this.getSlicePoints().getCount(); i++)
				{
					// Points are read straight from the collection's inner array, indexed only
					// below getCount, so slots beyond the count are never read.
					sb.appendLine(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("{ x: ", ((Point[])this.getSlicePoints().inner)[i].getX()), ", y: "), ((Point[])this.getSlicePoints().inner)[i].getY()), " }"));

					// A comma follows every point except the last.
					if (i < (this.getSlicePoints().getCount() - 1))
						sb.append(",");
				}

				sb.appendLine("], ");
			}

			// Bounds are written as left, top, width and height, the same fields scaleByViewport
			// rebuilds.
			if (this.getInnerLabelBounds() != null)
				sb.appendLine(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("innerLabelBounds: { left: ", this.getInnerLabelBounds()._left), ", top: "), this.getInnerLabelBounds()._top), ", width: "), this.getInnerLabelBounds()._width), ", height: "), this.getInnerLabelBounds()._height), "}, "));

			if (this.getOuterLabelBounds() != null)
				sb.appendLine(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("outerLabelBounds: { left: ", this.getOuterLabelBounds()._left), ", top: "), this.getOuterLabelBounds()._top), ", width: "), this.getOuterLabelBounds()._width), ", height: "), this.getOuterLabelBounds()._height), "}, "));

			// isSelected is written last and has no trailing comma, which ends the field list.
			sb.appendLine(StringHelper.add("isSelected: ", this.getIsSelected() ? "true" : "false" ));
		}

		sb.appendLine("}");

		return sb.toString();
	}
}

package com.lorvotor.controls;

/** 
 Represents a series view that can fragment more complicated shapes into separate simple renderable pieces,
 such as the various renderings on a range area.
*/
class SplineFragmentView extends SplineSeriesBaseView
{
	// Properties and fields

		private SplineFragmentImplementation _splineFragmentModel;
		/**
		 * Private setter, so the typed model reference is assigned only by the constructor.
		 */
		private SplineFragmentImplementation setSplineFragmentModel(SplineFragmentImplementation value)
		{
			_splineFragmentModel = value;
			return value;
		}
	public SplineFragmentImplementation getSplineFragmentModel()
	{
		return _splineFragmentModel;
	}

	// Constructor

	public SplineFragmentView(SplineFragmentImplementation model)
	{
		super(model);

		// Keeps the model as its SplineFragmentImplementation type so getIndex can reach the
		// parent series without casting.
		setSplineFragmentModel(model);
	}

	// Methods

	@Override
	public CategoryBucketCalculator createBucketCalculator()
	{
		return new SplineFragmentBucketCalculator(this);
	}

	/**
	 * The three paths are the lower line, the filled band between the lines, and the upper line.
	 * clearRendering and both appearance setups must cover all three.
	 */
	public Path polyline0 = new Path();

	public Path polygon01 = new Path();

	public Path polyline1 = new Path();

	/** 
	 This is called if the model decides not to render the series at all. This allows the view to clear any data previously set to shapes.
	*/
	public void clearRendering()
	{
		polygon01.setData(null);
		polyline0.setData(null);
		polyline1.setData(null);
	}

	@Override
	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();
		polyline0.setStroke(getModel().getActualBrush());
		polyline0.setStrokeThickness(getModel().getThickness());
		polyline0.setStrokeDashArray(getModel().getDashArray());

		 {
			polyline0.setStrokeDashCap(getModel().getDashCap().getValue());
		}


		 {
			polyline1.setStroke(getModel().getActualBrush());
		}


		 {
			polyline1.setStrokeThickness(getModel().getThickness());
		}


		 {
			polyline1.setStrokeDashArray(getModel().getDashArray());
		}


		 {
			polyline1.setStrokeDashCap(getModel().getDashCap().getValue());
		}


		 {
			polygon01.setFill(getModel().getActualBrush());
		}


		 {
			// The band is drawn at 0.75 opacity so the lines and the series beneath it stay
			// visible through it.
			polygon01.setOpacity(.75);
		}


	}

	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		Brush hitBrush = getHitBrush();
		polyline0.setStroke(hitBrush);
		// Hit strokes are 3 units thicker than the visible stroke, which makes thin lines easier
		// to hit.
		polyline0.setStrokeThickness(getModel().getThickness() + 3);
		polyline1.setStroke(hitBrush);
		polyline1.setStrokeThickness(getModel().getThickness() + 3);
		polygon01.setFill(hitBrush);
		// The band is fully opaque in the hit pass so its hit colour is drawn unblended.
		polygon01.setOpacity(1);
	}

	/** 
	 Renders the element.
	 
	 <param name="context">The rendering context.</param>
	 <param name="isHitContext"><c>true</c> if the render is for being used as a hit test, or <c>false</c> if it is for rendering.</param>
	*/
	@Override
	protected void renderOverride(RenderingContext context, boolean isHitContext)
	{
		super.renderOverride(context, isHitContext);
		if (context.getShouldRender())
		{
			// The band is drawn first so that both lines are painted on top of it.
			context.renderPath(polygon01);
			context.renderPath(polyline0);
			context.renderPath(polyline1);
		}
	}

	/** 
	 Returns the index we should use to retrieve data (such as from DataColumn) based on the logical series index,
	 in the case that the series has a single underlying data source.
	*/
	@Override
	public int getIndex()
	{
		// Worked example: the parent index is 2 and there are 3 fragments. The fragment at
		// position 0 gets reverseIndex 2 and returns 4, while the fragment at position 2 returns
		// 2.
		StackedSeriesBaseImplementation parentSeries = getSplineFragmentModel().getParentSeries();
		// The fragments are offset from the index of the parent series, in reverse order
		// of their position in the parent's series collection.
		int fragmentCount = parentSeries.getSeries().getCount();
		// If the logical series link is not in the parent's collection, indexOf gives -1 and the
		// result is parentIndex + fragmentCount.
		int actualIndex = parentSeries.getSeries().indexOf(getSplineFragmentModel().getLogicalSeriesLink());
		int reverseIndex = (fragmentCount - 1) - actualIndex;
		int parentIndex = parentSeries.getView().getIndex();
		return parentIndex + reverseIndex;
	}

	@Override
	public void exportViewShapes(SeriesVisualData svd)
	{
		super.exportViewShapes(svd);
		// Only the lower shape carries the "Main" tag. The upper line and the band are exported as
		// secondary shapes.
		PathVisualData lowerShape = new PathVisualData("lowerShape", polyline0);
		lowerShape.getTags().add("Lower");
		lowerShape.getTags().add("Main");
		PathVisualData upperShape = new PathVisualData("upperShape", polyline1);
		upperShape.getTags().add("Upper");
		PathVisualData translucent = new PathVisualData("translucentShape", polygon01);
		translucent.getTags().add("Translucent");
		svd.getShapes().add(lowerShape);
		svd.getShapes().add(upperShape);
		svd.getShapes().add(translucent);
	}

}

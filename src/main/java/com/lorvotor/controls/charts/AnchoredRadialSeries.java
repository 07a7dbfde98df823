package com.lorvotor.controls.charts;

import com.lorvotor.APIConverters;
import com.lorvotor.APIHelpers;
import com.lorvotor.graphics.Brush;
import com.lorvotor.system.Point;

public   abstract class AnchoredRadialSeries extends RadialBase
{

	/** 
	 * The implementation object
	 */
	private  AnchoredRadialSeriesImplementation __AnchoredRadialSeriesImplementation;
	/** 
	 * Class protected constructor
	 * @param implementation The implementation object
	 */

 	protected AnchoredRadialSeries(AnchoredRadialSeriesImplementation implementation)
	{
		super(implementation);
		__AnchoredRadialSeriesImplementation = implementation;
	}

	/** 
	 * Gets the value of TrendLineThickness
	 * @return 
	 */


 	public double getTrendLineThickness() {
		return this.__AnchoredRadialSeriesImplementation.getTrendLineThickness();
	}
	/** 
	*Sets the value of TrendLineThickness
	 *@param unit
	 *@param value
	 * */


 	public void  setTrendLineThickness(int unit, double value)
	
	 {
		// The thickness is converted from the given unit into pixels before it is stored.
		value = APIHelpers.toMarginPixelUnits(unit,value);
		this.__AnchoredRadialSeriesImplementation.setTrendLineThickness(value);
	}

	/** 
	 * Gets the value of ValueMemberPath
	 * @return 
	 */


 	public String getValueMemberPath() {
		return this.__AnchoredRadialSeriesImplementation.getValueMemberPath();
	}
	/** 
	*Sets the value of ValueMemberPath
	 *@param value
	 * */


 	public void  setValueMemberPath(String value)
	
	 {
		this.__AnchoredRadialSeriesImplementation.setValueMemberPath( value);
	}

	/** 
	 * Gets the value of TrendLineType
	 * @return 
	 */


 	public TrendLineType getTrendLineType() {
		return this.__AnchoredRadialSeriesImplementation.getTrendLineType();
	}
	/** 
	*Sets the value of TrendLineType
	 *@param value
	 * */


 	public void  setTrendLineType(TrendLineType value)
	
	 {
		this.__AnchoredRadialSeriesImplementation.setTrendLineType( value);
	}

	/** 
	 * Gets the value of TrendLineBrush
	 * @return 
	 */


 	public Brush getTrendLineBrush() {
		return  APIConverters.convertBrush(this.__AnchoredRadialSeriesImplementation.getTrendLineBrush());
	}
	/** 
	*Sets the value of TrendLineBrush
	 *@param value
	 * */


 	public void  setTrendLineBrush(Brush value)
	
	 {
		this.__AnchoredRadialSeriesImplementation.setTrendLineBrush(com.lorvotor.APIConverters.convertBrush( value));
	}

	/** 
	 * Gets the value of ActualTrendLineBrush
	 * @return 
	 */


 	public Brush getActualTrendLineBrush() {
		return  APIConverters.convertBrush(this.__AnchoredRadialSeriesImplementation.getActualTrendLineBrush());
	}

	/** 
	 * Gets the value of TrendLinePeriod
	 * @return 
	 */


 	public int getTrendLinePeriod() {
		return this.__AnchoredRadialSeriesImplementation.getTrendLinePeriod();
	}
	/** 
	*Sets the value of TrendLinePeriod
	 *@param value
	 * */


 	public void  setTrendLinePeriod(int value)
	
	 {
		this.__AnchoredRadialSeriesImplementation.setTrendLinePeriod( value);
	}

	/** 
	 * Gets the value of TrendLineZIndex
	 * @return 
	 */


 	public int getTrendLineZIndex() {
		return this.__AnchoredRadialSeriesImplementation.getTrendLineZIndex();
	}
	/** 
	*Sets the value of TrendLineZIndex
	 *@param value
	 * */


 	public void  setTrendLineZIndex(int value)
	
	 {
		this.__AnchoredRadialSeriesImplementation.setTrendLineZIndex( value);
	}

	/** 
	 * Gets the previous index or exact index of the series for point.
	 * @param world The world position.
	 * @param skipUnknowns Skip unknown values or not.
	 * @return The resulting integer.
	 */


 	@Override
 	public int getPreviousOrExactIndex(Point world, boolean skipUnknowns)
	{
		// Lookup by world position is passed on to the implementation unchanged.
		return this.__AnchoredRadialSeriesImplementation.getPreviousOrExactIndex( world, skipUnknowns);
	}

	/** 
	 * Gets the next index or exact index of the series for point.
	 * @param world The world position.
	 * @param skipUnknowns Skip unknown values or not.
	 * @return The resulting integer.
	 */


 	@Override
 	public int getNextOrExactIndex(Point world, boolean skipUnknowns)
	{
		return this.__AnchoredRadialSeriesImplementation.getNextOrExactIndex( world, skipUnknowns);
	}

	/** 
	 * Gets the series value for point.;
	 */


 	@Override
 	public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		return this.__AnchoredRadialSeriesImplementation.getSeriesValue( world, useInterpolation, skipUnknowns);
	}

	/** 
	 * Gets the series position for point. Optionally returns position of interpolated value.
	 * @return The resulting position.
	 */


 	@Override
 	public Point getSeriesValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		return this.__AnchoredRadialSeriesImplementation.getSeriesValuePosition( world, useInterpolation, skipUnknowns);
	}

	/** 
	 * Gets the offset value.
	 * @return The offset value.
	 */


 	public double getOffsetValue() {
		return this.__AnchoredRadialSeriesImplementation.getOffsetValue();
	}

	/** 
	 * Gets the width of a category.
	 */


 	public double getCategoryWidth() {
		return this.__AnchoredRadialSeriesImplementation.getCategoryWidth();
	}

	/** 
	 * Scrolls the specified item into view.
	 * @return If successful, returns true; otherwise, false.
	 */

 	@Override
 	public boolean scrollIntoView(Object item)
	{
		return this.__AnchoredRadialSeriesImplementation.scrollIntoView( item);
	}

}

package com.lorvotor.controls.charts;

import com.lorvotor.APIConverters;
import com.lorvotor.APIHelpers;
import com.lorvotor.graphics.Brush;

public   abstract class AnchoredCategorySeries extends CategorySeries
{

	/** 
	 * The implementation object
	 */
	private  AnchoredCategorySeriesImplementation __AnchoredCategorySeriesImplementation;
	/** 
	 * Class protected constructor
	 * @param implementation The implementation object
	 */

 	protected AnchoredCategorySeries(AnchoredCategorySeriesImplementation implementation)
	{
		super(implementation);
		__AnchoredCategorySeriesImplementation = implementation;
	}

	/** 
	 * Gets the value of TrendLineThickness
	 * @return 
	 */


 	public double getTrendLineThickness() {
		return this.__AnchoredCategorySeriesImplementation.getTrendLineThickness();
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
		this.__AnchoredCategorySeriesImplementation.setTrendLineThickness(value);
	}

	/** 
	 * Gets the value of ValueMemberPath
	 * @return 
	 */


 	public String getValueMemberPath() {
		return this.__AnchoredCategorySeriesImplementation.getValueMemberPath();
	}
	/** 
	*Sets the value of ValueMemberPath
	 *@param value
	 * */


 	public void  setValueMemberPath(String value)
	
	 {
		this.__AnchoredCategorySeriesImplementation.setValueMemberPath( value);
	}

	/** 
	 * Gets the value of TrendLineType
	 * @return 
	 */


 	public TrendLineType getTrendLineType() {
		return this.__AnchoredCategorySeriesImplementation.getTrendLineType();
	}
	/** 
	*Sets the value of TrendLineType
	 *@param value
	 * */


 	public void  setTrendLineType(TrendLineType value)
	
	 {
		this.__AnchoredCategorySeriesImplementation.setTrendLineType( value);
	}

	/** 
	 * Gets the value of TrendLineBrush
	 * @return 
	 */


 	public Brush getTrendLineBrush() {
		// The brush is converted between the public and internal brush types in both directions.
		return  APIConverters.convertBrush(this.__AnchoredCategorySeriesImplementation.getTrendLineBrush());
	}
	/** 
	*Sets the value of TrendLineBrush
	 *@param value
	 * */


 	public void  setTrendLineBrush(Brush value)
	
	 {
		this.__AnchoredCategorySeriesImplementation.setTrendLineBrush(com.lorvotor.APIConverters.convertBrush( value));
	}

	/** 
	 * Gets the value of ActualTrendLineBrush
	 * @return 
	 */


 	public Brush getActualTrendLineBrush() {
		// Read-only: the actual brush is resolved by the view from TrendLineBrush or the series
		// brush.
		return  APIConverters.convertBrush(this.__AnchoredCategorySeriesImplementation.getActualTrendLineBrush());
	}

	/** 
	 * Gets the value of TrendLinePeriod
	 * @return 
	 */


 	public int getTrendLinePeriod() {
		return this.__AnchoredCategorySeriesImplementation.getTrendLinePeriod();
	}
	/** 
	*Sets the value of TrendLinePeriod
	 *@param value
	 * */


 	public void  setTrendLinePeriod(int value)
	
	 {
		this.__AnchoredCategorySeriesImplementation.setTrendLinePeriod( value);
	}

	/** 
	 * Gets the value of TrendLineZIndex
	 * @return 
	 */


 	public int getTrendLineZIndex() {
		return this.__AnchoredCategorySeriesImplementation.getTrendLineZIndex();
	}
	/** 
	*Sets the value of TrendLineZIndex
	 *@param value
	 * */


 	public void  setTrendLineZIndex(int value)
	
	 {
		this.__AnchoredCategorySeriesImplementation.setTrendLineZIndex( value);
	}

	/** 
	 * Scrolls the specified item into view.
	 * @return If successful, returns true; otherwise, false.
	 */

 	@Override
 	public boolean scrollIntoView(Object item)
	{
		return this.__AnchoredCategorySeriesImplementation.scrollIntoView( item);
	}

}

package com.lorvotor.controls.charts;

import com.lorvotor.APIConverters;
import com.lorvotor.system.collections.CollectionWrapper;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Rect;

/**
* This is the base class for all category axes including category angle, category and time category axes.
*/
public abstract class CategoryAxisBase extends Axis
{
	/**
	 * Holds the same object that Axis received, typed for the category members.
	 */
	private CategoryAxisBaseImplementation __CategoryAxisBaseImplementation;

	public CategoryAxisBaseImplementation getImplementation()
	{
		return __CategoryAxisBaseImplementation;
	}

	/**
	 * Subclasses pass in their concrete implementation. It is shared with Axis rather than copied.
	 */
	CategoryAxisBase(CategoryAxisBaseImplementation implementation)
	{
		super(implementation);
		__CategoryAxisBaseImplementation = implementation;
	}

	/**
	* Gets or sets data source for axis, which can be bound to collection of items or labels, which would be displayed on the axis.
	* @return value The data source for axis.
	*/
	@SuppressWarnings("all")
	public Object getDataSource()
	{
		// The items source is expected to be a CollectionWrapper, as setDataSource stores. Any
		// other type throws ClassCastException at this cast.
		CollectionWrapper wrapper = (CollectionWrapper)__CategoryAxisBaseImplementation.getItemsSource();
		if(null == wrapper)
		{
			return null;
		}
		else
		{
			// Returns the object the caller originally set, not the wrapper.
			return wrapper.getInner();
		}
	}
	/**
	* Gets or sets data source for axis, which can be bound to collection of items or labels, which would be displayed on the axis.
	* @param value The data source for axis.
	*@see #getDataSource() 
	*/
	public void setDataSource(Object value)
	{
		// Null clears the source without wrapping, so getDataSource returns null again.
		if(null == value)
		{
			__CategoryAxisBaseImplementation.setItemsSource(null);
			return;
		}

		// The implementation only ever sees the wrapper. getDataSource unwraps it to return the
		// caller's object.
		CollectionWrapper wrapper = new CollectionWrapper(value);
		__CategoryAxisBaseImplementation.setItemsSource(wrapper);
	}

	/**
	* Gets a value indicating if the axis is category axis.
	* @return value The value true if for the category axis
	*@see Axis#getIsCategory() 
	*/
	public boolean getIsCategory()
	{
			return __CategoryAxisBaseImplementation.getIsCategory();
	}

	


	/**
	* Gets the number of items of the collection used for the axis that are currently present.
	* @return value The number of the items in the collection of items of the axis.
	*/
	@SuppressWarnings("all")
	public int getItemsCount()
	{
			return __CategoryAxisBaseImplementation.getItemsCount();
	}

	/**
		* Gets or sets a value representing relative width of gap in categories as multiple of category value (1).
		* @return The relative width of gap in categories.
		*/
	public double getGap()
	{
		return __CategoryAxisBaseImplementation.getGap();
	}
	/**
		* Gets or sets a value representing relative width of gap in categories as multiple of category value (1).
		* @param value The relative width of gap in categories.
		*@see #getGap() 
		*/
	public void setGap(double value)
	{
		__CategoryAxisBaseImplementation.setGap(value);
	}

	/**
		* Gets or sets a value representing the actual pixel distance between each category.
		* @return overlap The overlap between each category.
		*/
	public double getOverlap()
	{
		return __CategoryAxisBaseImplementation.getOverlap();
	}
	/**
		* Gets or sets a value representing the actual pixel distance between each category.
		* @param value The overlap between each category.
		*@see #getOverlap() 
		*/
	public void setOverlap(double value)
	{
		__CategoryAxisBaseImplementation.setOverlap(value);
	}
	/**
	 *  Get or sets whether clustering mode is on. Clustering mode organises points 
			from multiple series into clusters (groups) [each category by default], and then
			organises the points inside the cluster in the other direction.
	 * @return value The use clustering mode flag of the chart axis.
	*/

	public boolean getUseClusteringMode()
	{
		return __CategoryAxisBaseImplementation.getUseClusteringMode();
	}
	/**
	 * Get or sets whether clustering mode is on. Clustering mode organises points 
	 *  from multiple series into clusters (groups) [each category by default], and then
	 *  organises the points inside the cluster in the other direction.
	 * @param value The use clustering mode flag of the chart axis.
	*@see CategoryAxisBase#getUseClusteringMode() 
	*/

	public void setUseClusteringMode(boolean value)
	{
		__CategoryAxisBaseImplementation.setUseClusteringMode(value);
	}

	public com.lorvotor.graphics.Rect getCategoryBoundingBox(Point point, boolean useInterpolation, double singularWidth)
	{
		// The point is converted to the implementation's type and the resulting rectangle back to
		// the public type. The flags and width pass through unchanged.
		return APIConverters.convertRect(__CategoryAxisBaseImplementation.getCategoryBoundingBox(
			point,
			useInterpolation,
			singularWidth));
	}
	
	public com.lorvotor.graphics.Rect getCategoryBoundingBoxHelper(Point point, boolean useInterpolation, double singularWidth, boolean isVertical)
	{
		// Same as getCategoryBoundingBox, except that the caller chooses the orientation through
		// isVertical.
		return APIConverters.convertRect(__CategoryAxisBaseImplementation.getCategoryBoundingBoxHelper(
			point,
			useInterpolation,
			singularWidth,
			isVertical));
	}
	
	/**
		* Gets the unscaled value for a given scaled (in pixels) one
		* @param scaledValue The scaled value to unscale.
		* @return value The unscaled value.
		*/
	public double unscaleValue(double scaledValue)
	{
		// The argument is the pixel value, and the result is in axis units.
		return __CategoryAxisBaseImplementation.unscaleValue(scaledValue);
	}
	
}

package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;

/**
 * A is the inner start, B the outer start, C the outer end and D the inner end, all in viewport
 * coordinates. A2 through D2 and the corner size are set only by getRoundedSliceCoords.
 */
public class SliceCoords 
{
	private Point _a;
	
	public Point setA(Point value) 
	{
		return _a = value;
	}
	public Point getA() 
	{
		return _a;
	}
	
	private Point _b;
	
	public Point setB(Point value) 
	{
		return _b = value;
	}
	public Point getB() 
	{
		return _b;
	}
	
	private Point _c;
	
	public Point setC(Point value) 
	{
		return _c = value;
	}
	public Point getC() 
	{
		return _c;
	}
	
	private Point _d;
	
	public Point setD(Point value) 
	{
		return _d = value;
	}
	public Point getD() 
	{
		return _d;
	}
	
	private Point _a2;
	
	public Point setA2(Point value) 
	{
		return _a2 = value;
	}
	public Point getA2() 
	{
		return _a2;
	}
	
	private Point _b2;
	
	public Point setB2(Point value) 
	{
		return _b2 = value;
	}
	public Point getB2() 
	{
		return _b2;
	}
	
	private Point _c2;
	
	public Point setC2(Point value) 
	{
		return _c2 = value;
	}
	public Point getC2() 
	{
		return _c2;
	}
	
	private Point _d2;
	
	public Point setD2(Point value) 
	{
		return _d2 = value;
	}
	public Point getD2() 
	{
		return _d2;
	}
	
	private boolean _isLargeArc;
	
	public boolean setIsLargeArc(boolean value)
	{
		return _isLargeArc = value;
	}
	public boolean getIsLargeArc() 
	{
		return _isLargeArc;
	}
	
	private Size _outerSize;
	
	public Size setOuterSize(Size value) 
	{
		return _outerSize = value;
	}
	public Size getOuterSize() 
	{
		return _outerSize;
	}
	
	private Size _innerSize;
	
	public Size setInnerSize(Size value) 
	{
		return _innerSize = value;
	}
	public Size getInnerSize() 
	{
		return _innerSize;
	}
	
	private Size _cornerSize;
	
	public Size setCornerSize(Size value) 
	{
		return _cornerSize = value;
	}
	public Size getCornerSize() 
	{
		return _cornerSize;
	}
	
	/**
	* Returns points, sizes and largeArc flag that can be used for rendering pie slice (radial doughnut bar)
	* @param windowRect WindowRectProperty value of chart's control (used to transform to viewport)
	* @param viewportRect ViewportRectProperty value of chart's control (used to transform to viewport)
	* @param startAngle Start angle of slice
	* @param endAngle End angle of slice
	* @param outerRadius Distance from center of pie to outer edge of slice
	* @param innerRadius Distance from center of pie to inner edge of slice
	* @param center Coordinates of center of pie
	* @return SliceCoords
	*/
	public static SliceCoords getSliceCoords (Rect windowRect, Rect viewportRect, double startAngle, double endAngle, double innerRadius, double outerRadius, Point center)
	{
		class SliceCoordsState
		{
			public double angleMin;
			public double angleMax;
			public Point innerStart;
			public Point outerStart;
			public Point outerEnd;
			public Point innerEnd;
			public double outerWidth;
			public double outerHeight;
			public double innerWidth;
			public double innerHeight;
		}
		SliceCoordsState state = new SliceCoordsState();
		
		// The angles are ordered, so they may be passed in either direction. A and B always lie at
		// the smaller angle.
		state.angleMin = Math.min(startAngle, endAngle);
		state.angleMax = Math.max(startAngle, endAngle);
		
		// Points are computed in window scale, then transformed to viewport scale
		double x_startAngleMin = Math.cos(state.angleMin);
		// Angles are in radians, as Math.cos and Math.sin require.
		double y_startAngleMin = Math.sin(state.angleMin);
		
		//fix innerRadius
		innerRadius = Math.max(0, innerRadius);
		
		state.innerStart = new Point( 
		   ViewportUtils.transformXToViewport(center.getX() + (x_startAngleMin * (innerRadius)), windowRect, viewportRect),
		   ViewportUtils.transformYToViewport(center.getY() + (y_startAngleMin * (innerRadius)), windowRect, viewportRect));
		state.outerStart = new Point( 
		   ViewportUtils.transformXToViewport(center.getX() + (x_startAngleMin * (outerRadius)), windowRect, viewportRect),
		   ViewportUtils.transformYToViewport(center.getY() + (y_startAngleMin * (outerRadius)), windowRect, viewportRect));
		
		double x_angleMax = Math.cos(state.angleMax);
		double y_angleMax = Math.sin(state.angleMax);
		
		state.innerEnd = new Point( 
		   ViewportUtils.transformXToViewport(center.getX() + (x_angleMax * (innerRadius)), windowRect, viewportRect),
		   ViewportUtils.transformYToViewport(center.getY() + (y_angleMax * (innerRadius)), windowRect, viewportRect));
		state.outerEnd = new Point( 
		   ViewportUtils.transformXToViewport(center.getX() + (x_angleMax * (outerRadius)), windowRect, viewportRect),
		   ViewportUtils.transformYToViewport(center.getY() + (y_angleMax * (outerRadius)), windowRect, viewportRect));
		
		// Radii are scaled separately per axis, so a non-uniform window-to-viewport scale gives
		// elliptical arc sizes.
		state.outerWidth = outerRadius;
		state.outerHeight = outerRadius;
		state.innerWidth = innerRadius;
		state.innerHeight = innerRadius;
		
		state.outerWidth = ViewportUtils.transformXToViewportLength(state.outerWidth, windowRect, viewportRect);
		state.outerHeight = ViewportUtils.transformYToViewportLength(state.outerHeight, windowRect, viewportRect);
		state.innerWidth = ViewportUtils.transformXToViewportLength(state.innerWidth, windowRect, viewportRect);
		state.innerHeight = ViewportUtils.transformYToViewportLength(state.innerHeight, windowRect, viewportRect);
		
		SliceCoords result = new SliceCoords();
		result.setA(state.innerStart);
		result.setB(state.outerStart);
		result.setC(state.outerEnd);
		result.setD(state.innerEnd);
		// For example, 0 to 4 radians spans more than π, so the large-arc flag is true.
		result.setIsLargeArc((state.angleMax - state.angleMin) > Math.PI);
		result.setOuterSize(new Size(state.outerWidth, state.outerHeight));
		result.setInnerSize(new Size(state.innerWidth, state.innerHeight));
		
		return result;
	}
	
	/**
	* Returns points, sizes and largeArc flag that can be used for rendering rounded pie slice (pie/radial doughnut bar)
	* @param windowRect WindowRectProperty value of chart's control (used to scale corner radius)
	* @param viewportRect ViewportRectProperty value of chart's control (used to scale corner radius)
	* @param startAngle Start angle of slice
	* @param endAngle End angle of slice
	* @param outerRadius Distance from center of pie to outer edge of slice
	* @param innerRadius Distance from center of pie to inner edge of slice
	* @param center Coordinates of center of pie
	* @param cornerRadiusX X radius of corner
	* @param cornerRadiusY Y radius of corner
	* @return SliceCoords
	*/
	public static SliceCoords getRoundedSliceCoords (Rect windowRect, Rect viewportRect, double startAngle, double endAngle, double innerRadius, double outerRadius, Point center, double cornerRadiusX, double cornerRadiusY)
	{
		// Reverse scale corner radius to window scale
		double cornerRadius = ViewportUtils.transformXFromViewportLength(cornerRadiusY, windowRect, viewportRect);
		// A slice whose outer radius is below its inner radius produces null.
		if( (outerRadius - innerRadius) < 0)
		{
			return null;
		}
		// A slice thinner than 2 viewport units horizontally also produces null, and no corner
		// geometry is built.
		if (ViewportUtils.transformXToViewportLength((outerRadius - innerRadius), windowRect, viewportRect) < 2)
		{
			return null;
		}
		// The corner radius is capped at half the thickness so the inner and outer corners fit.
		// For example, inner 40 and outer 50 with corner 8 caps the corner at 5.
		if ((cornerRadius * 2) > (outerRadius - innerRadius))
		{
			cornerRadius = ((outerRadius - innerRadius) / 2);
			cornerRadiusY = ViewportUtils.transformXToViewportLength(cornerRadius, windowRect, viewportRect);
		}
		
		// This is the angle that a corner of width cornerRadiusX covers at distance outerRadius
		// minus cornerRadius.
		double maxAngle = Math.atan(ViewportUtils.transformXFromViewportLength(cornerRadiusX, windowRect, viewportRect) / (outerRadius - cornerRadius));
		
		// The corner angle is capped at half the span so that the narrowed top slice keeps a
		// non-negative span.
		if ((maxAngle * 2) > Math.abs(endAngle - startAngle))
		{
			maxAngle = Math.abs(endAngle - startAngle) / 2;
			cornerRadiusX = ViewportUtils.transformXToViewportLength(Math.tan(maxAngle) * (outerRadius - cornerRadius), windowRect, viewportRect);
		}
		
		// Slice narrowed by the corner angle
		SliceCoords top = SliceCoords.getSliceCoords(windowRect, viewportRect, startAngle + maxAngle, endAngle - maxAngle, innerRadius, outerRadius, center);
		// Slice narrowed by the corner radius
		SliceCoords bottom = SliceCoords.getSliceCoords(windowRect, viewportRect, startAngle, endAngle, innerRadius + (cornerRadius * (innerRadius / outerRadius)), outerRadius - cornerRadius, center);
		
		// B and D of top must be copied into B2 and D2 before they are overwritten with bottom's
		// points. bottom's inner radius grows in proportion: inner 40, outer 100 and corner 10
		// give an inner radius of 44 and an outer radius of 90.
		top.setB2(top.getB());
		top.setD2(top.getD());
		top.setA2(bottom.getA());
		top.setB(bottom.getB());
		top.setC2(bottom.getC());
		top.setD(bottom.getD());
		top.setCornerSize(new Size(cornerRadiusX, cornerRadiusY));
		
		return top;
	}
}

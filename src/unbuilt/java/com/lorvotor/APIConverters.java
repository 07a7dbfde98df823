/*
 * Converts values between the com.lorvotor.system types and the com.lorvotor.graphics types:
 * rectangles and points field by field, brushes as solid or linear gradient along with their
 * colors, and data templates. Each converter returns null for a null input. A graphics
 * CustomRenderTemplate becomes a DataTemplate whose measure, render and pass handlers forward to
 * the template. That template is kept as the original, so the reverse conversion returns the same
 * object.
 */
package com.lorvotor;

import android.graphics.Color;

import com.lorvotor.graphics.BrushType;
import com.lorvotor.graphics.SolidColorBrush;

public class APIConverters
{
	/**
	 * Left, top, width and height are copied as the getters return them, with no unit conversion.
	 */
	public static com.lorvotor.graphics.Rect convertRect(com.lorvotor.system.uicore.Rect rect)
	{
		if (rect == null)
			return null;
		com.lorvotor.graphics.Rect ret = new com.lorvotor.graphics.Rect();
		ret.setLeft(rect.getLeft());
		ret.setTop(rect.getTop());
		ret.setWidth(rect.getWidth());
		ret.setHeight(rect.getHeight());
		return ret;
	}
	
	public static com.lorvotor.system.uicore.Rect convertRect(com.lorvotor.graphics.Rect rect)
	{
		if (rect == null)
			return null;
		com.lorvotor.system.uicore.Rect ret = new com.lorvotor.system.uicore.Rect();
		ret.setLeft(rect.getLeft());
		ret.setTop(rect.getTop());
		ret.setWidth(rect.getWidth());
		ret.setHeight(rect.getHeight());
		return ret;
	}
	
	public static com.lorvotor.graphics.Point convertPoint(com.lorvotor.system.Point rect)
	{
		if (rect == null)
			return null;
		com.lorvotor.graphics.Point ret = new com.lorvotor.graphics.Point();
		ret.setX(rect.getX());
		ret.setY(rect.getY());
		return ret;
	}
	
	public static com.lorvotor.system.Point convertPoint(com.lorvotor.graphics.Point rect)
	{
		if (rect == null)
			return null;
		com.lorvotor.system.Point ret = new com.lorvotor.system.Point();
		ret.setX(rect.getX());
		ret.setY(rect.getY());
		return ret;
	}
	
	public static com.lorvotor.graphics.Brush convertBrush(com.lorvotor.system.uicore.media.Brush brush)
	{
		if (brush == null)
			return null;
		com.lorvotor.graphics.Brush ret = null;
		// The gradient path copies the color and offset of each stop; no other gradient property
		// is carried over.
		if (brush.isGradient)
		{
			com.lorvotor.graphics.LinearGradientBrush grad = new com.lorvotor.graphics.LinearGradientBrush();
			ret = grad;
			// A true isGradient is taken to mean the brush is a LinearGradientBrush; the cast
			// throws ClassCastException otherwise.
			com.lorvotor.system.uicore.media.LinearGradientBrush inputGrad = (com.lorvotor.system.uicore.media.LinearGradientBrush)brush;
			for (int i = 0; i < inputGrad.gradientStops.length; i++)
			{
				com.lorvotor.system.uicore.media.GradientStop stop = inputGrad.gradientStops[i];
				
				com.lorvotor.graphics.GradientStop retStop = new com.lorvotor.graphics.GradientStop();
				// A byte channel above 127 reads back negative, and masking with 0xFF restores the
				// 0–255 range before Color.argb packs the four channels into one ARGB int; e.g.
				// -56 becomes 200.
				retStop.setColor(Color.argb(stop.getColor().getA() & 0xFF,stop.getColor().getR() & 0xFF,stop.getColor().getG() & 0xFF, stop.getColor().getB() & 0xFF));
				retStop.setOffset(stop.offset);
				
				grad.getGradientStops().add(retStop);
			}
			return ret;
		}
		
		SolidColorBrush solid = new SolidColorBrush();
		ret = solid;
		
		solid.setColor(Color.argb(brush.getColor().getA() & 0xFF,brush.getColor().getR() & 0xFF,brush.getColor().getG() & 0xFF, brush.getColor().getB() & 0xFF));
		
		return ret;
		
	}
	
	public static com.lorvotor.system.uicore.media.Brush convertBrush(com.lorvotor.graphics.Brush brush)
	{
		if (brush == null)
			return null;
		com.lorvotor.system.uicore.media.Brush ret = null;
		
		// Only BrushType.LINEAR_GRADIENT takes the gradient path; every other type is cast to
		// SolidColorBrush below.
		if (brush.getBrushType().equals(BrushType.LINEAR_GRADIENT))
		{
			com.lorvotor.system.uicore.media.LinearGradientBrush grad = new com.lorvotor.system.uicore.media.LinearGradientBrush();
			ret = grad;
			com.lorvotor.graphics.LinearGradientBrush inputGrad = (com.lorvotor.graphics.LinearGradientBrush)brush;
			
			// The stop array is sized to the input list, filled index by index, and then set on
			// the brush in one assignment.
			com.lorvotor.system.uicore.media.GradientStop[] stops = new com.lorvotor.system.uicore.media.GradientStop[inputGrad.getGradientStops().size()];
			for (int i = 0; i < inputGrad.getGradientStops().size(); i++)
			{
				com.lorvotor.graphics.GradientStop stop = inputGrad.getGradientStops().get(i);
				
				com.lorvotor.system.uicore.media.GradientStop retStop = new com.lorvotor.system.uicore.media.GradientStop();
				com.lorvotor.system.uicore.media.Color col = new com.lorvotor.system.uicore.media.Color();
				// Color.alpha, red, green and blue each give 0–255, and the byte cast stores
				// values above 127 as negative, e.g. 200 as -56, which the & 0xFF in the other
				// overload undoes.
				col.setA((byte)Color.alpha(stop.getColor()));
				col.setR((byte)Color.red(stop.getColor()));
				col.setG((byte)Color.green(stop.getColor()));
				col.setB((byte)Color.blue(stop.getColor()));
				retStop.setColor(col);
				
				stops[i] = retStop;
			}
			grad.gradientStops = stops;
			return ret;
		}
		
		// This cast throws ClassCastException for any non-gradient brush that isn't a
		// SolidColorBrush.
		SolidColorBrush inputSolid = (SolidColorBrush)brush;
		com.lorvotor.system.uicore.media.Brush solid = new com.lorvotor.system.uicore.media.Brush();
		ret = solid;
		
		com.lorvotor.system.uicore.media.Color col = new com.lorvotor.system.uicore.media.Color();
		col.setA((byte)Color.alpha(inputSolid.getColor()));
		col.setR((byte)Color.red(inputSolid.getColor()));
		col.setG((byte)Color.green(inputSolid.getColor()));
		col.setB((byte)Color.blue(inputSolid.getColor()));
		ret.setColor(col);
		
		return ret;
		
	}
	
	public static com.lorvotor.graphics.CustomRenderTemplate convertDataTemplate(com.lorvotor.system.uicore.DataTemplate template)
	{
		if (template == null)
			return null;
		// Only a DataTemplate whose original is a CustomRenderTemplate, such as one built by the
		// overload below, gets through this cast; any other original throws ClassCastException.
		return (com.lorvotor.graphics.CustomRenderTemplate)template.getOriginalTemplate();
	}
	public static com.lorvotor.system.uicore.DataTemplate convertDataTemplate(final com.lorvotor.graphics.CustomRenderTemplate template)
	{
		if (template == null)
			return null;
		com.lorvotor.system.uicore.DataTemplate ret = new com.lorvotor.system.uicore.DataTemplate();
		ret.setOriginalTemplate(template);
		// Each handler is an anonymous class that forwards its info argument to the matching
		// method on template, which is why the parameter is final: a captured local must be.
		ret.setMeasure(new com.lorvotor.system.uicore.DataTemplateMeasureHandler()
		{

			@Override
			public void invoke(
					com.lorvotor.system.uicore.DataTemplateMeasureInfo info) {
				
				template.measure(info);
			}
			
		});
		
		ret.setRender(new com.lorvotor.system.uicore.DataTemplateRenderHandler()
		{

			@Override
			public void invoke(
					com.lorvotor.system.uicore.DataTemplateRenderInfo info) {
				
				template.render(info);
			}
			
		});
		
		// Pass starting maps to startPass and pass completed maps to endPass, so the template sees
		// each pass begin and end.
		ret.setPassStarting(new com.lorvotor.system.uicore.DataTemplatePassHandler()
		{

			@Override
			public void invoke(
					com.lorvotor.system.uicore.DataTemplatePassInfo info) {
				
				template.startPass(info);
			}
			
		});
		
		ret.setPassCompleted(new com.lorvotor.system.uicore.DataTemplatePassHandler()
		{

			@Override
			public void invoke(
					com.lorvotor.system.uicore.DataTemplatePassInfo info) {
				
				template.endPass(info);
			}
			
		});
		
		return ret;
	}
}

/*
 * Turns UI elements (brushes, shapes, geometries and text blocks) into appearance-data objects,
 * and writes such objects out as text. fromGeometry dispatches on the runtime geometry type and
 * flattens groups recursively into one list. getShapeAppearance and fromTextElement fill a data
 * object from element properties, passing each brush through both fromBrush and fromBrushExtended.
 * serializeItem and serializeItems append named entries to a shared string builder, and return
 * whether they wrote anything so a caller can track its "first" flag and put separators only
 * between entries. No state is kept between calls.
 */
package com.lorvotor;

import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.Color;
import com.lorvotor.system.uicore.media.EllipseGeometry;
import com.lorvotor.system.uicore.media.Geometry;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.media.GradientStop;
import com.lorvotor.system.uicore.media.LineGeometry;
import com.lorvotor.system.uicore.media.LinearGradientBrush;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.RectangleGeometry;
import com.lorvotor.system.uicore.media.RotateTransform;
import com.lorvotor.system.uicore.media.Transform;
import com.lorvotor.system.uicore.media.TransformGroup;
import com.lorvotor.system.uicore.shapes.Line;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Shape;

@SuppressWarnings("unchecked")
public class AppearanceHelper
{
	/**
	 * Returns a colour with all four channels zero when the brush or its colour is null, so
	 * callers never receive a null colour.
	 */
	public static Color fromBrush(Brush brush)
	{
		if (null == brush)
			return Color.fromArgb((byte) 0, (byte) 0, (byte) 0, (byte) 0);
		if (null == brush.getColor())
			return Color.fromArgb((byte) 0, (byte) 0, (byte) 0, (byte) 0);
		return brush.getColor();
	}

	/**
	 * Returns null for a null brush and for a radial-gradient brush. isGradient is checked first
	 * and the brush is then cast to LinearGradientBrush, so that flag must only be set on that
	 * type or the cast throws. Any other brush becomes solid data holding its colour as is, which,
	 * unlike fromBrush, can be null.
	 */
	public static BrushAppearanceData fromBrushExtended(Brush brush)
	{
		BrushAppearanceData result;
		if (null == brush)
			return null;
		if (brush.isGradient)
		{
			result = new LinearGradientBrushAppearanceData();
			LinearGradientBrushAppearanceData lgbad = (LinearGradientBrushAppearanceData) result;
			LinearGradientBrush lgb = (LinearGradientBrush) brush;
			lgbad.setStartX(lgb.startX);
			lgbad.setStartY(lgb.startY);
			lgbad.setEndX(lgb.endX);
			lgbad.setEndY(lgb.endY);

			// Stops are copied in their existing order, each with its colour and offset.
			for (GradientStop gradientStop : lgb.gradientStops)
			{
				GradientStopAppearanceData gsad = new GradientStopAppearanceData();
				gsad.setColorValue(gradientStop.getColor());
				gsad.setOffset(gradientStop.offset);
				lgbad.getStops().add(gsad);
			}
		}
		else if (brush.isRadialGradient)
		{
			result = null;
		}
		else
		{
			result = new SolidBrushAppearanceData();
			SolidBrushAppearanceData sbad = (SolidBrushAppearanceData) result;
			sbad.setColorValue(brush.getColor());
		}
		return result;
	}


	public static double getCanvasLeft(FrameworkElement element)
	{
		return element.getCanvasLeft();
	}

	public static double getCanvasTop(FrameworkElement element)
	{
		return element.getCanvasTop();
	}

	public static int getCanvasZIndex(FrameworkElement element)
	{
		return element.getCanvasZIndex();
	}

	public static List__1<GeometryData> fromPathData(Path p)
	{
		return fromGeometry(p.getData());
	}

	/**
	 * A null geometry yields an empty list, not null, and an unrecognised type throws. Each leaf
	 * type yields a one-entry list. Groups recurse over their children and append the results in
	 * child order, so nesting is flattened: a group holding a line and a group of two rectangles
	 * gives three entries, the line, then both rectangles.
	 */
	public static List__1<GeometryData> fromGeometry(Geometry g)
	{
		List__1<GeometryData> result = null;

		if (null == g)
		{
			result = new List__1<GeometryData>(new TypeInfo(GeometryData.class));
		}
		else if (Caster.dynamicCast(g, GeometryGroup.class) != null)
		{
			result = new List__1<GeometryData>(new TypeInfo(GeometryData.class));
			GeometryGroup gg = (GeometryGroup) g;
			for (int index = 0; index < gg.getChildren().getCount(); ++index)
			{
				List__1<GeometryData> list = fromGeometry(gg.getChildren().inner[index]);
				for (int i2 = 0; i2 < list.getCount(); ++i2)
				{
					result.add(list.inner[i2]);
				}
			}
		}
		else if (Caster.dynamicCast(g, PathGeometry.class) != null)
		{
			result = fromPathGeometry((PathGeometry)g);
		}
		else if (Caster.dynamicCast(g, LineGeometry.class) != null)
		{
			result = fromLineGeometry((LineGeometry)g);
		}
		else if (Caster.dynamicCast(g, RectangleGeometry.class) != null)
		{
			result = fromRectangleGeometry((RectangleGeometry)g);
		}
		else if (Caster.dynamicCast(g, EllipseGeometry.class) != null)
		{
			result = fromEllipseGeometry((EllipseGeometry)g);
		}
		else
		{
			throw new RuntimeException("not supported");
		}
		return result;
	}

	/**
	 * Copies the centre point and both radii into a single ellipse entry.
	 */
	private static List__1<GeometryData> fromEllipseGeometry(EllipseGeometry eg) {
		List__1<GeometryData> result = new List__1<GeometryData>(new TypeInfo(GeometryData.class));

		EllipseGeometryData data = new EllipseGeometryData();
		result.add(data);

		data.setCenterX(eg.getCenter().getX());
		data.setCenterY(eg.getCenter().getY());
		data.setRadiusX(eg.getRadiusX());
		data.setRadiusY(eg.getRadiusY());
		return result;
	}

	private static List__1<GeometryData> fromRectangleGeometry(
			RectangleGeometry rg) {
		List__1<GeometryData> result = new List__1<GeometryData>(new TypeInfo(GeometryData.class));

		RectangleGeometryData data = new RectangleGeometryData();
		result.add(data);

		data.setX(rg.getRect()._x);
		data.setY(rg.getRect()._y);
		data.setWidth(rg.getRect()._width);
		data.setHeight(rg.getRect()._height);
		return result;
	}

	/**
	 * Uses the geometry's start and end points, while fromLineData below reads the same four
	 * values from a Line shape's X1/Y1/X2/Y2.
	 */
	private static List__1<GeometryData> fromLineGeometry(LineGeometry lg) {
		List__1<GeometryData> result  = new List__1<GeometryData>(new TypeInfo(GeometryData.class));
		LineGeometryData data = new LineGeometryData();
		result.add(data);

		data.setX1(lg.getStartPoint().getX());
		data.setY1(lg.getStartPoint().getY());
		data.setX2(lg.getEndPoint().getX());
		data.setY2(lg.getEndPoint().getY());
		return result;
	}

	public static List__1<GeometryData> fromLineData(Line line)
	{
		List__1<GeometryData> result  = new List__1<GeometryData>(new TypeInfo(GeometryData.class));
		LineGeometryData data = new LineGeometryData();
		result.add(data);

		data.setX1(line.getX1());
		data.setY1(line.getY1());
		data.setX2(line.getX2());
		data.setY2(line.getY2());
		return result;
	}

	/**
	 * All figures go into one PathGeometryData, so a path with several figures still yields a
	 * one-entry list.
	 */
	private static List__1<GeometryData> fromPathGeometry(PathGeometry pg)
	{
		List__1<GeometryData> result  = new List__1<GeometryData>(new TypeInfo(GeometryData.class));
		PathGeometryData pathData;
		result.add(pathData = new PathGeometryData());
		for (int i = 0; i < pg.getFigures().getCount(); ++i)
		{
			PathFigure figure = pg.getFigures().inner[i];
			PathFigureData pfd = new PathFigureData(figure);
			pathData.getFigures().add(pfd);
		}
		return result;
	}

	/**
	 * Fills pad in place. Each brush is stored twice: as a flattened colour, which is never null,
	 * and as extended data, which may be null. The dash array is reset to null before the check,
	 * so a reused pad does not keep an earlier dash array when the shape has none.
	 */
	public static void getShapeAppearance(PrimitiveAppearanceData pad, Shape s)
	{

		pad.setStroke(fromBrush(s.getStroke()));
		pad.setFill(fromBrush(s.getFill()));
		pad.setStrokeExtended(fromBrushExtended(s.getStroke()));
		pad.setFillExtended(fromBrushExtended(s.getFill()));

		pad.setStrokeThickness(s.getStrokeThickness());
		pad.setDashArray(null);
		if (null != s.getStrokeDashArray())
		{
			pad.setDashArray(s.getStrokeDashArray().asArrayList());
		}
		pad.setDashCap(s.getStrokeDashCap());
		pad.setVisibility(s.getVisibility());
		pad.setOpacity(s.getOpacity());
		pad.setCanvasLeft(getCanvasLeft(s));
		pad.setCanvasTop(getCanvasTop(s));
		pad.setCanvaZIndex(getCanvasZIndex(s));
	}

	/**
	 * fe must be a TextBlock, or the cast throws, and fontInfo must be non-null. Visibility is
	 * reduced to a boolean that is true only for VISIBLE. Font properties are copied only when set
	 * (non-null, or a size that is not NaN), otherwise the label keeps its own defaults.
	 */
	public static LabelAppearanceData fromTextElement(FrameworkElement fe, FontInfo fontInfo)
	{
		LabelAppearanceData label = new LabelAppearanceData();
		TextBlock textBlock = (TextBlock) fe;
		label.setText(textBlock.getText());
		label.setLabelBrush(fromBrush(textBlock.getFill()));
		label.setLabelBrushExtended(fromBrushExtended(textBlock.getFill()));
		
		label.setVisibility(textBlock.getVisibility() == Visibility.VISIBLE);
		label.setOpacity(textBlock.getOpacity());

		if (null != fontInfo.getFontFamily())
			label.setFontFamily(fontInfo.getFontFamily());
		if (!Double.isNaN(fontInfo.getFontSize()))
			label.setFontSize(fontInfo.getFontSize());
		if (null != fontInfo.getFontWeight())
			label.setFontWeight(fontInfo.getFontWeight());
		if (null != fontInfo.getFontStyle())
			label.setFontStyle(fontInfo.getFontStyle());
		if (null != fontInfo.getFontStretch())
			label.setFontStretch(fontInfo.getFontStretch());

		// The angle stays 0 when there is no transform, when the transform is neither a rotation
		// nor a group, or when no direct child of the group is a rotation. A rotation inside a
		// nested group is not searched for.
		double angle = 0;
		Transform renderTransform = textBlock.getRenderTransform();
		if (Caster.dynamicCast(renderTransform, RotateTransform.class) != null)
		{
			RotateTransform rt = (RotateTransform) renderTransform;
			angle = rt.getAngle();
		}
		else if (Caster.dynamicCast(renderTransform, TransformGroup.class) != null)
		{
			TransformGroup tg = (TransformGroup) renderTransform;
			// the first rotation in the group determines the angle
			IEnumerator__1 enumerator = tg.getChildren().getEnumerator();
			while (enumerator.moveNext())
			{
				Transform transform = (Transform) enumerator.getCurrent();
				if (Caster.dynamicCast(transform, RotateTransform.class) != null)
				{
					RotateTransform rt = (RotateTransform) transform;
					angle = rt.getAngle();
					break;
				}
			}
		}

		label.setAngle(angle);
		return label;
	}


	/**
	 * Masking with 0xff turns each signed byte into 0..255, so a byte of -1 prints as 255. Output
	 * looks like "{ r: 255, g: 0, b: 0, a: 255}", with no space before the closing brace.
	 */
	public static String serializeColor(Color color)
	{
		int r = color.getR() & 0xff;
		int g = color.getG() & 0xff;
		int b = color.getB() & 0xff;
		int a = color.getA() & 0xff;
		return "{ r: " + r + ", g: " + g + ", b: " + b + ", a: " + a + "}";
	}

	/**
	 * A null collection writes nothing and returns false. Otherwise it writes ", " unless first,
	 * then the name and a bracketed list of each item's serialize() text, and returns true. An
	 * empty but non-null collection still writes "name: []" plus a newline.
	 */
	public static boolean serializeItems(IGStringBuilder sb, String name, IEnumerable__1<IVisualData> items, boolean first)
	{
		if (null != items)
		{
			if (!first)
				sb.append(", ");
			sb.append(name);
			sb.append(": [");
			// itemWritten starts false so no separator comes before the first item; later items are
			// preceded by ", " and a newline.
			boolean itemWritten = false;
			IEnumerator__1 enumerator = items.getEnumerator();
			while (enumerator.moveNext())
			{
				IVisualData item = (IVisualData) enumerator.getCurrent();
				if (itemWritten)
					sb.appendLine(", ");
				else
					itemWritten = true;

				sb.append(item.serialize());
			}
			sb.appendLine("]");

			return true;
		}
		return false;
	}

	/**
	 * Same contract as serializeItems for a single item: nothing is written and false is returned
	 * for null, otherwise "name: " and the item's text are written on one line.
	 */
	public static boolean serializeItem(IGStringBuilder sb, String name,
			IVisualData item, boolean first)
	{
		if (null != item)
		{
			if (!first)
				sb.append(", ");
			sb.append(name);
			sb.append(": ");
			sb.appendLine(item.serialize());
			return true;
		}
		return false;
	}
}

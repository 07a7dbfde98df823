/*
 * Declares the drawing operations a renderer backend provides: one render method per shape kind, a
 * save and restore pair, transforms, clipping, image drawing, text measurement, pixel readback and
 * drop shadows. Callers work in the shape model's terms, and each implementation maps those calls
 * onto its own underlying context.
 */
package com.lorvotor;

import com.lorvotor.system.uicore.ContentControl;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.Geometry;
import com.lorvotor.system.uicore.media.Transform;
import com.lorvotor.system.uicore.shapes.Line;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;
import com.lorvotor.system.uicore.shapes.Rectangle;
import com.lorvotor.system.uicore.shapes.Shape;

/**
 * A drawing surface for the UI model: a RenderingContext forwards every call to its renderer.
 */
public interface IRenderer
{
	Object setData(Object data);

	/**
	 * Returns the implementation's native drawing object; the declared type is Object, so callers
	 * cast it to the backend's type.
	 */
	Object getUnderlyingContext();

	void renderRectangle(Rectangle rectangle);

	void renderPath(Path path);

	void renderGeometry(Geometry geometry);

	void renderTextBlock(TextBlock textBlock);

	void renderTextBlockInRect(TextBlock textBlock, Rect rect);

	void renderPolygon(Polygon polygon);

	void renderPolyline(Polyline polyline);

	void renderContentControl(DataTemplateRenderInfo renderInfo, ContentControl contentControl);

	void applyTransform(Transform transform);

	void renderLine(Line line);

	/**
	 * Pairs with restore.
	 */
	void save();

	void restore();

	void setRectangleClip(Rect rect);

	void scale(double scaleX, double scaleY);

	void translate(double translateX, double translateY);

	void clearRectangle(double x, double y, double width, double height);

	/**
	 * The long form takes a source rectangle of the image to copy into the destination rectangle;
	 * the short form below draws the whole image.
	 */
	void drawImage(Object image, double destinationX, double destinationY, double destinationWidth, double destinationHeight, double sourceX, double sourceY, double sourceWidth, double sourceHeight, double opacity);

	void drawImage(Object image, double destinationX, double destinationY, double destinationWidth, double destinationHeight, double opacity);

	int[] getPixelAt(int x, int y);

	String getFont();

	void setFont(String font);

	/**
	 * Width the text would take when drawn; the font set through setFont belongs to the same
	 * renderer state.
	 */
	double measureTextWidth(String text);

	void setOpacity(double opacity);

	void applyStyle(Shape shape, Style style);

	/**
	 * Paired with disableDropShadow.
	 */
	void enableDropShadow(String color, double offset, double angle, double blur);

	void disableDropShadow();
}

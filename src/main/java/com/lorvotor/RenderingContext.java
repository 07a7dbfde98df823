/*
 * Wraps a replaceable IRenderer and forwards every drawing, clipping, transform, font, image and
 * state call to it unchanged, returning whatever it returns. Beside the renderer it stores a
 * displayed flag, a container and a bitmap, and none of the forwarding methods reads them. Data
 * reaches a renderer only through the constructor. The context keeps no record of transforms,
 * clips, fonts, opacity, shadows or saved state, so updateRenderer does not carry any of them over
 * to the new renderer.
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
 * Every render call is forwarded to the current renderer, so a null renderer makes them throw a
 * NullPointerException.
 */
public class RenderingContext
{
    private IRenderer _renderer = null;
    /**
     * These three fields belong to callers: they are only stored and returned, and nothing here
     * passes them to the renderer.
     */
    private boolean _displayed;
    private ComponentContainer _container;
    private Object _bitmap;
    
    /**
     * The data is given only to the initial renderer. updateRenderer does not pass it on.
     */
    public RenderingContext(IRenderer renderer, Object data)
    {
        _renderer = renderer;
        // The check covers only setData: a null renderer is still stored, and every later
        // forwarding call dereferences it.
        if (_renderer != null)
        {
            _renderer.setData(data);
        }
    }
    
    public void updateRenderer(IRenderer renderer)
    {
        // This swaps the target of all later calls without transferring data or saved state.
        _renderer = renderer;
    }
    
    /**
     * This setter and the ones below return the value they store.
     */
    public boolean setDisplayed(boolean value)
    {
        _displayed = value;
        return value;
    }
    
    public boolean getDisplayed()
    {
        return _displayed;
    }

    public ComponentContainer setContainer(ComponentContainer value)
    {
        _container = value;
        return value;
    }
    
    public ComponentContainer getContainer()
    {
        return _container;
    }

    public Object setBitmap(Object value)
    {
        _bitmap = value;
        return value;
    }

    public Object getBitmap()
    {
        return _bitmap;
    }
    
    public Object getUnderlyingContext()
    {
        // The result comes from whichever renderer is current, so it can change after
        // updateRenderer.
        return _renderer.getUnderlyingContext();
    }

    /**
     * This always returns true, so callers never skip rendering on this context.
     */
    public boolean getShouldRender()
    {
        return true;
    }
    
    public void renderRectangle(Rectangle rectangle)
    {
        _renderer.renderRectangle(rectangle);
    }
    
    public void renderPath(Path path)
    {
        _renderer.renderPath(path);
    }
    
    public void renderGeometry(Geometry geometry)
    {
        _renderer.renderGeometry(geometry);
    }
    
    public void renderTextBlock(TextBlock textBlock)
    {
        _renderer.renderTextBlock(textBlock);
    }
    
    public void renderTextBlockInRect(TextBlock textBlock, Rect rect)
    {
        _renderer.renderTextBlockInRect(textBlock, rect);
    }
    
    public void renderPolygon(Polygon polygon)
    {
        _renderer.renderPolygon(polygon);
    }
    
    public void renderPolyline(Polyline polyline)
    {
        _renderer.renderPolyline(polyline);
    }
    
    public void renderContentControl(DataTemplateRenderInfo renderInfo, ContentControl contentControl)
    {
        _renderer.renderContentControl(renderInfo, contentControl);
    }
    
    public void applyTransform(Transform transform)
    {
        // Like scale and translate, this goes straight through; the context keeps no copy, so the
        // effect lives only in the current renderer.
        _renderer.applyTransform(transform);
    }
    
    public void renderLine(Line line)
    {
        _renderer.renderLine(line);
    }
    
    /**
     * Each save should be paired with a restore. Both go to the renderer's state stack.
     */
    public void save()
    {
        // The context keeps no count of saves, so a call to restore without a matching save goes
        // straight to the renderer.
        _renderer.save();
    }
    
    public void restore()
    {
        _renderer.restore();
    }
    
    public void setRectangleClip(Rect rect)
    {  
        // The clip is not recorded here, so it does not survive a renderer swap.
        _renderer.setRectangleClip(rect);
    }
    
    public void scale(double scaleX, double scaleY)
    {
        _renderer.scale(scaleX, scaleY);
    }
    
    public void translate(double translateX, double translateY)
    {
        _renderer.translate(translateX, translateY);
    }

    public void clearRectangle(double x, double y, double width, double height)
    {
        _renderer.clearRectangle(x, y, width, height);
    }

    public void drawImage(Object image, double destinationX, double destinationY, double destinationWidth, double destinationHeight, double sourceX, double sourceY, double sourceWidth, double sourceHeight, double opacity)
    {
        // Arguments keep their order: the destination rectangle comes before the source rectangle,
        // followed by opacity.
        _renderer.drawImage(image, destinationX, destinationY, destinationWidth, destinationHeight, sourceX, sourceY, sourceWidth, sourceHeight, opacity);
    }

    public void drawImage(Object image, double destinationX, double destinationY, double destinationWidth, double destinationHeight, double opacity)
    {
        // This overload has no source rectangle, and the renderer decides what part of the image
        // is drawn.
        _renderer.drawImage(image, destinationX, destinationY, destinationWidth, destinationHeight, opacity);
    }

    public int[] getPixelAt(int x, int y)
    {
        // The renderer returns the pixel array and it is passed on as-is, so its length and
        // channel order are set by that renderer.
        return _renderer.getPixelAt(x, y);
    }

    public String getFont()
    {
        return _renderer.getFont();
    }

    public void setFont(String font)
    {
        _renderer.setFont(font);
    }

    /**
     * Sets the font from a FontInfo, as the "family;size" string the renderer parses.
     */
    public void setFontInfo(FontInfo font)
    {
        // A null FontInfo sends null to setFont rather than a joined string. Otherwise family and
        // size are joined with a semicolon.
        _renderer.setFont(font != null ? font.getFontFamily() + ";" + font.getFontSize() : null);
    }

    public double measureTextWidth(String text)
    {
        // The width comes from the current renderer, so it can differ after updateRenderer.
        return _renderer.measureTextWidth(text);
    }
    
    public void setOpacity(double opacity)
    {
        _renderer.setOpacity(opacity);
    }

    public void applyStyle(Shape shape, Style style)
    {
        _renderer.applyStyle(shape, style);
    }

    public void enableDropShadow(String color, double offset, double angle, double blur)
    {
        // The four values go to the renderer unchanged, and this context does not validate them.
        _renderer.enableDropShadow(color, offset, angle, blur);
    }

    public void disableDropShadow()
    {
        _renderer.disableDropShadow();
    }
}

/*
 * Computes a text block's canvas bounds for export with its render transform applied. It reads the
 * canvas position and actual size, finds a rotation set directly or inside a transform group,
 * rotates the rectangle about that rotation's centre, then adds any translation taken from the
 * group.
 */
package com.lorvotor.controls.charts.visualdata;

public class VisualExportHelper 
{
    /**
     * Returns the text block's canvas bounds, rotated about the rotation centre and then shifted
     * by any translation; with no render transform the bounds are returned unchanged.
     */
    public static com.lorvotor.system.uicore.Rect getRotatedBounds(com.lorvotor.system.uicore.controls.TextBlock textBlock) 
	{
        com.lorvotor.system.Point location = new com.lorvotor.system.Point(textBlock.getCanvasLeft(), 
                textBlock.getCanvasTop());
        com.lorvotor.system.uicore.Rect bounds = new com.lorvotor.system.uicore.Rect(location.getX(),
                location.getY(), textBlock.getActualWidth(), textBlock.getActualHeight());
        com.lorvotor.system.uicore.media.Transform transform = textBlock.getRenderTransform();
        if (transform == null)
		{
            return bounds;
        }
        // These zero defaults make the later shift a no-op whenever no translation is found, so
        // the rectangle keeps its position.
        double angle = 0.0;
        double x = 0.0;
        double y = 0.0;
        com.lorvotor.system.uicore.media.RotateTransform rotTransform = null;
        // Only a bare rotation or a group is examined; any other single transform, such as a lone
        // translation, leaves rotTransform null and x and y at zero, so the bounds come back
        // unchanged.
        if (com.lorvotor.Caster.dynamicCast(transform, com.lorvotor.system.uicore.media.RotateTransform.class) != null)
		{
            rotTransform = com.lorvotor.Caster.dynamicCast(transform, com.lorvotor.system.uicore.media.RotateTransform.class);
            angle = rotTransform.getAngle();
        }
		else if (com.lorvotor.Caster.dynamicCast(transform, com.lorvotor.system.uicore.media.TransformGroup.class) != null)
		{
            com.lorvotor.system.uicore.media.TransformGroup tg = com.lorvotor.Caster.dynamicCast(transform, com.lorvotor.system.uicore.media.TransformGroup.class);
            // Later children overwrite earlier ones, so only the last rotation and the last
            // translation of the group count; translations of 5 and then 10 give x 10, not 15.
            for (com.lorvotor.system.collections.generic.IEnumerator__1<com.lorvotor.system.uicore.media.Transform> en = tg.getChildren().getEnumerator(); en.moveNext();)
			{
                com.lorvotor.system.uicore.media.Transform child = en.getCurrent();
                if (com.lorvotor.Caster.dynamicCast(child, com.lorvotor.system.uicore.media.RotateTransform.class) != null)
				{
                    rotTransform = com.lorvotor.Caster.dynamicCast(child, com.lorvotor.system.uicore.media.RotateTransform.class);
                    angle = rotTransform.getAngle();
                }
                if (com.lorvotor.Caster.dynamicCast(child, com.lorvotor.system.uicore.media.TranslateTransform.class) != null)
				{
                    com.lorvotor.system.uicore.media.TranslateTransform tt = com.lorvotor.Caster.dynamicCast(child, com.lorvotor.system.uicore.media.TranslateTransform.class);
                    x = tt.getX();
                    y = tt.getY();
                }
            }
        }
        if (rotTransform != null)
		{
            // The rotation result replaces the bounds, so the translation that follows applies to
            // the rotated rectangle.
            bounds = com.lorvotor.RectUtil.rotateAboutPoint(bounds, rotTransform.getCenterX(), rotTransform.getCenterY(), angle);
        }
        // The translation moves the rotated rectangle without resizing it, e.g. x 40 with a
        // translation x of 15 gives 55.
        bounds.setX(bounds._x + x);
        bounds.setY(bounds._y + y);
        return bounds;
    }   
}

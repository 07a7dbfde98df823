package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;

/**
 * Base class for primitive visual data: appearance, tags, type and name of a primitive.
 */
public abstract class PrimitiveVisualData implements IVisualData
{
    /**
     * This constructor leaves name, tags and appearance null. serialize needs tags to be set, and
     * scaleByViewport needs appearance to be set.
     */
    protected PrimitiveVisualData()
    {
    }

    /**
     * Starts with empty tags and a default appearance, so serialize and both scaling methods work
     * without further setup.
     */
    protected PrimitiveVisualData(String name)
    {
        this.setName(name);
        this.setTags(new ShapeTags());
        this.setAppearance(new PrimitiveAppearanceData());
    }


    private PrimitiveAppearanceData _appearance;
    /**
     * Gets or sets the appearance data of this primitive (the non-geometric info).
     */
    public PrimitiveAppearanceData setAppearance(PrimitiveAppearanceData value)
    {
        return _appearance = value;
    }

    public PrimitiveAppearanceData getAppearance()
    {
        return _appearance;
    }


    private ShapeTags _tags;
    /**
     * Gets or sets the tags of this primitive.
     */
    public ShapeTags setTags(ShapeTags value)
    {
        return _tags = value;
    }

    public ShapeTags getTags()
    {
        return _tags;
    }


    /**
     * Gets the type of this primitive.
     */
    public abstract String getType();


    private String _name;
    /**
     * Gets or sets the name of this primitive.
     */
    public String setName(String value)
    {
        return _name = value;
    }

    public String getName()
    {
        return _name;
    }

    
    /**
     * Scales the appearance of this primitive by the given viewport.
     */
    public void scaleByViewport(Rect rect)
    {
		getAppearance().scaleByViewport(rect);
    }

    /**
     * Gets the lists of points of this primitive, as filled in by getPointsOverride.
     */
    public List__1<List__1<Point>> getPoints(GetPointsSettings settings)
    {
        // Subclasses fill the empty result through getPointsOverride; each inner list is one run
        // of points.
        List__1<List__1<Point>> result = new List__1<List__1<Point>>(new TypeInfo(List__1.class, new TypeInfo[0]));
        getPointsOverride(result, settings);
        return result;
    }

    public abstract void getPointsOverride(List__1<List__1<Point>> result, GetPointsSettings settings);

    @Override
    public String serialize()
    {
        IGStringBuilder cb = new IGStringBuilder();
        cb.appendLine("{");

        // A missing appearance is written as the literal null instead of failing.
        cb.appendLine("appearance: " + (this.getAppearance() != null ? this.getAppearance().serialize() : "null") + ", ");
        cb.appendLine("tags: [");
        // Tags are comma separated and each one is wrapped in single quotes. Tags a and b give
        // 'a', 'b'.
        for (int c = 0; c < this.getTags().getCount(); c++)
        {
            if (c != 0)
            {
                cb.append(", ");
            }
            cb.append("'" + this.getTags().inner[c] + "'");
        }
        cb.appendLine("],");
        cb.appendLine("type: '" + this.getType() + "', ");

        // A null name is written as 'null' by string concatenation.
        cb.appendLine("name: '" + this.getName() + "', ");

        // Subclass fields go after name and before the closing brace. The default empty string
        // adds only a blank line.
        cb.appendLine(this.serializeOverride());

        cb.appendLine("}");

        return cb.toString();
    }

    protected String serializeOverride()
    {
        return "";
    }

    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        // Unlike scaleByViewport, a missing appearance is skipped here.
        if (this.getAppearance() != null)
        {
            this.getAppearance().scaleFromDevicePixels(options);
        }
    }

}

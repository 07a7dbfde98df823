/*
 * Clips a stream of points against one boundary, one point per add call, and writes surviving
 * vertices and boundary crossings to dst. Subclasses define the boundary through isInside and
 * intersection. add keeps the previous point and its side, so each call handles the segment from
 * that point to the new one. clear ends the current shape: for a closed shape it feeds the first
 * point again so the closing segment is clipped, then clears any next clipper and re-arms for a
 * new shape.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

public abstract class EdgeClipper implements IList__1<Point> {
    public IList__1<Point> dst;
    private EdgeClipper _nextClipper;
    private boolean init = true;
    private Point fst;
    private Point prev;
    private boolean prev_in;
    public boolean isClosed;
    private boolean outputed = false;

    @Override
	public TypeInfo getTypeInfo() {
		TypeInfo info = new TypeInfo(EdgeClipper.class);
		info.baseTypeInfos = new TypeInfo[] {new TypeInfo(IList__1.class, new TypeInfo[] {new TypeInfo(Point.class)}), new TypeInfo(ICollection__1.class, new TypeInfo[] {new TypeInfo(Point.class)}), new TypeInfo(IEnumerable__1.class, new TypeInfo[] {new TypeInfo(Point.class)}), new TypeInfo(IEnumerable__1.class, new TypeInfo[] {new TypeInfo(Point.class)})};
		info.typeParameters = new TypeInfo[] { };
		return info;
	}
    
    public IList__1<Point> setDst(IList__1<Point> value)
    {
        // A new destination starts a new shape, so the next point added is taken as the first
        // point again.
        if(this.dst != value)
            this.init = true;
        return this.dst = value;
    }
    public IList__1<Point> getDst()
    {
        return this.dst;
    }
    public EdgeClipper setNextClipper(EdgeClipper value)
    {
        return _nextClipper = value;
    }
    public EdgeClipper getNextClipper()
    {
        return this._nextClipper;
    }
    @Override
    public void add(Point item) {
        boolean in = isInside(item);
        // The first point of a shape only records fst, prev and its side; nothing is written until
        // a second point forms a segment.
        if (this.init) {
            this.init = false;
            this.fst = item;
        } else if (in) {
            // Entering from outside writes the crossing before the inside point: prev outside and
            // item inside give intersection(prev, item), then item.
            if (!this.prev_in) {
                this.getDst().add(this.intersection(this.prev, item));
            } else if (!this.isClosed && !this.outputed) {
                this.getDst().add(this.prev);
                this.outputed = true;
            }
            this.getDst().add(item);
        } else if (this.prev_in) {
            if (!this.isClosed && !this.outputed) {
                this.getDst().add(this.prev);
                this.outputed = true;
            }
            this.getDst().add(this.intersection(this.prev, item));
        }
        this.prev = item;
        this.prev_in = in;
    }

    @Override
    public void clear() {
        // Re-adding fst clips the segment from the last point back to the first: with the first
        // point inside and the last outside, this writes the crossing and then fst.
        if(this.isClosed && !this.init)
            this.add(this.fst);
        if (this._nextClipper != null)
            this._nextClipper.clear();
        this.init = true;
        this.outputed = false;
    }

    protected abstract boolean isInside(Point pt);
    protected abstract Point intersection(Point pt1, Point pt2);
    
    
    @Override
	public IEnumerator getEnumeratorObject() {
		return null;
	}

	@Override
	public IEnumerator__1<Point> getEnumerator() {
		return null;
	}

	@Override
	public boolean getIsReadOnly() {
		return false;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public boolean remove(Point item) {
		return false;
	}

	@Override
	public void removeAt(int index) {
		
	}

	@Override
	public void copyTo(Point[] array, int arrayIndex) {
		
	}

	@Override
	public boolean contains(Point item) {
		return false;
	}

	@Override
	public Point setItem(int index, Point value) {
		return value;
	}

	@Override
	public Point getItem(int index) {
		return new Point(0, 0);
	}

	@Override
	public void insert(int index, Point item) {
		
	}

	@Override
	public int indexOf(Point item) {
		return -1;
	}
}

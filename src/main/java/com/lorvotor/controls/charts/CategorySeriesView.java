/*
 * Manages the view side of a category series: it holds the model, a bucket calculator and a pool
 * of Marker objects. Those objects are created and recycled through hooks that forward to the
 * marker lifecycle methods this class inherits. The overrides for marker count, marker template
 * and all-marker actions all route to that pool. A stored frame version lets callers ask whether a
 * CategoryFrame has changed since updateFrameVersion last recorded it.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.Pool__1;
import com.lorvotor.TypeInfo;

// <summary>
// The view of CategorySeriesImplementation.
// </summary>

class CategorySeriesView extends MarkerSeriesView implements ISupportsMarkers
{

    private CategorySeriesImplementation _categoryModel;

    public CategorySeriesImplementation setCategoryModel(CategorySeriesImplementation value)
    {

        this._categoryModel = value;
        return value;
    }

    public CategorySeriesImplementation getCategoryModel()
    {
        return _categoryModel;
    }

    private int _frameVersion;

    public int setFrameVersion(int value)
    {
        this._frameVersion = value;
        return value;
    }

    public int getFrameVersion()
    {
        return this._frameVersion;
    }

    /**
     * Reports dirty whenever the stored version differs from the frame's own version. Equality is
     * the only test, so a version that moves backwards also counts as dirty.
     */
    public boolean checkFrameDirty(CategoryFrame frame)
    {
        if (getFrameVersion() != frame.getFrameVersion())
        {
            return true;
        }

        return false;
    }

    public void updateFrameVersion(CategoryFrame frame)
    {
        setFrameVersion(frame.getFrameVersion());
    }

    public CategorySeriesView(CategorySeriesImplementation model)
    {
        super(model);
        // Starting at -1 means the first checkFrameDirty call reports a change, unless the frame's
        // version is itself -1.
        setFrameVersion(-1);
        this.setCategoryModel(model);
        // The calculator is built once, here, and is handed this view. Because
        // createBucketCalculator is public, a subclass that overrides it decides the calculator
        // type, and that override runs during construction.
        this.setBucketCalculator(createBucketCalculator());

        // The anonymous object is invoked at once to build the pool. Each of its four hooks calls
        // back into this view, so the pool, rather than the caller, decides when Marker instances
        // are created, activated, deactivated or destroyed.
        this.setMarkers(new Object() {
            public Pool__1<Marker> invoke() {

                Pool__1<Marker> p = new Pool__1<Marker>(new TypeInfo(Marker.class));
                p.setCreate(new Func__1<Marker>(this, "Lorvotor.Controls.Charts.MarkerSeriesView.MarkerCreate") {
                    @Override
                    public Marker invoke() {
                        return CategorySeriesView.this.markerCreate();
                    }
                });
                p.setActivate(new Action__1<Marker>(this, "Lorvotor.Controls.Charts.MarkerSeriesView.MarkerActivate") {
                    @Override
                    public void invoke(Marker marker) {
                        CategorySeriesView.this.markerActivate(marker);
                    }
                });
                p.setDisactivate(new Action__1<Marker>(this, "Lorvotor.Controls.Charts.MarkerSeriesView.MarkerDisactivate") {
                    @Override
                    public void invoke(Marker marker) {
                        CategorySeriesView.this.markerDisactivate(marker);
                    }
                });
                p.setDestroy(new Action__1<Marker>(this, "Lorvotor.Controls.Charts.MarkerSeriesView.MarkerDestroy") {
                    @Override
                    public void invoke(Marker marker) {
                        CategorySeriesView.this.markerDestroy(marker);
                    }
                });
                return p;
            }
        }.invoke());

    }

    /**
     * The first argument is used as the position of the pooled marker, not as a total. The
     * marker's content must be a DataContext, or the cast throws ClassCastException. Only full
     * markers are bound to the source item at index and tagged with that index and bucket. With
     * lightweight markers the method does nothing.
     */
    public void putMarkerTemplate(int markerCount, int index, int bucketIndex)
    {

        if (!getMarkerModel().getUseLightweightMarkers())
        {
            Marker marker = getMarkers().getItem(markerCount);
            DataContext context = (DataContext)marker.getContent();
            context.setItem(getModel().getFastItemsSource().getItem(index));
            marker.setCurrentIndex(index);
            marker.setMarkerBucket(bucketIndex);
        }

    }

    private CategoryBucketCalculator _bucketCalculator;

    private CategoryBucketCalculator setBucketCalculator(CategoryBucketCalculator value)
    {
        this._bucketCalculator = value;
        return value;
    }

    public CategoryBucketCalculator getBucketCalculator()
    {
        return _bucketCalculator;
    }

    public CategoryBucketCalculator createBucketCalculator()
    {
        return new CategoryBucketCalculator(this);
    }

    private Pool__1<Marker> _markers;

    public Pool__1<Marker> setMarkers(Pool__1<Marker> value)
    {
        this._markers = value;
        return value;
    }

    public Pool__1<Marker> getMarkers()
    {
        return _markers;
    }

    @Override
    public boolean getShouldDisplayMarkers()
    {
        return getCategoryModel().shouldDisplayMarkers();
    }

    @Override
    public void updateMarkerCount(int markerCount)
    {
        getMarkers().setCount(markerCount);
    }

    @Override
    public void updateMarkerTemplate(int markerIndex, int actualIndex, int bucketIndex)
    {
        // The arguments pass straight through in order: marker slot, item index in the source,
        // then bucket.
        putMarkerTemplate(markerIndex, actualIndex, bucketIndex);
    }

    @Override
    public void doToAllMarkers(Action__1<Marker> action)
    {
        getMarkers().doToAll(action);
    }

    public void hideErrorBars()
    {

    }

}

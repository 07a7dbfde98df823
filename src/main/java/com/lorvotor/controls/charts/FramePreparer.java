package com.lorvotor.controls.charts;

import com.lorvotor.Caster;

/**
 * A class responsible for preparing frames for display.
 */
public abstract class FramePreparer  {
    private ISupportsErrorBars _errorBarsHost;
    private ISupportsMarkers _markersHost;
    private IProvidesViewport _viewportHost;

    /**
     * A class responsible for preparing frames for display.
     *
     * @param host The host object.
     */
    protected FramePreparer(Object host) {
        // Each role is filled only if host implements that interface; otherwise the cast yields
        // null and a default host is used instead.
        this(Caster.dynamicCast(host, ISupportsMarkers.class), 
        Caster.dynamicCast(host, IProvidesViewport.class), 
        Caster.dynamicCast(host, ISupportsErrorBars.class));
    }

    /**
     * A class responsible for preparing frames for display.
     *
     * @param markersHost The markers host object.
     * @param viewportHost The viewport host object.
     * @param errorBarsHost The errors bars host object.
     */
    protected FramePreparer(ISupportsMarkers markersHost, IProvidesViewport viewportHost, ISupportsErrorBars errorBarsHost) {
        // Defaults are installed first, so every host is non-null after construction even when an
        // argument is null.
        this.setMarkersHost(new DefaultSupportsMarkers());
        this.setViewportHost(new DefaultProvidesViewport());
        this.setErrorBarsHost(new DefaultSupportsErrorBars());
        if (markersHost != null) {
            this.setMarkersHost(markersHost);
        }
        if (viewportHost != null) {
            this.setViewportHost(viewportHost);
        }
        if (errorBarsHost != null) {
            this.setErrorBarsHost(errorBarsHost);
        }
    }

    /**
     * The object that supports error bars.
     */
    public ISupportsErrorBars setErrorBarsHost(ISupportsErrorBars value) {
        this._errorBarsHost = value;
        return value;
    }
    public ISupportsErrorBars getErrorBarsHost() { return this._errorBarsHost; }

    /**
     * The object that supports markers.
     */
    public ISupportsMarkers setMarkersHost(ISupportsMarkers value) {
        this._markersHost = value;
        return value;
    }
    public ISupportsMarkers getMarkersHost() { return this._markersHost; }

    /**
     * The object that supports viewports.
     */
    public IProvidesViewport setViewportHost(IProvidesViewport value) {
        this._viewportHost = value;
        return value;
    }
    public IProvidesViewport getViewportHost() { return this._viewportHost; }

    /**
     * Prepares a frame for display.
     *
     * @param frame The frame.
     * @param view The series view.
     */
    public abstract void prepareFrame(Frame frame, SeriesView view);
}

/*
 * Bundles the inputs of one series rendering pass: the viewport and window rectangles, transition
 * duration, animate and skip-prepare flags, and the container element. SeriesRenderer__2.render
 * animates only when animate is true, the duration is above zero and skipPrepare is false;
 * otherwise it renders the current frame at once, running the bucket and prepare steps only when
 * skipPrepare is false.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Rect;

public class SeriesRenderingArguments {
    
    private Rect _viewport;
    public Rect getViewport() { return this._viewport; }
    /**
     * Like every setter here, returns the value just assigned rather than this.
     */
    public Rect setViewport(Rect value) {        this._viewport = value;
        return value; }
    
    private Rect _window;
    public Rect getWindow() { return this._window; }
    public Rect setWindow(Rect value) {        this._window = value;
        return value; }
    
    private int _transitionDuration;
    public int getTransitionDuration() { return this._transitionDuration; }
    public int setTransitionDuration(int value) {        this._transitionDuration = value;
        return value; }
    
    /**
     * A flag indicating whether to animate the transition.
     */
    private boolean _animate;
    public boolean getAnimate() { return this._animate; }
    public boolean setAnimate(boolean value) {        this._animate = value;
        return value; }
    
    private FrameworkElement _container;
    public FrameworkElement getContainer() { return this._container; }
    public FrameworkElement setContainer(FrameworkElement value) {        this._container = value;
        return value; }
    
    /**
     * Gets or sets whether to skip calling PrepareFrame.
     */
    private boolean _skipPrepare;
    public boolean getSkipPrepare() { return this._skipPrepare; }
    public boolean setSkipPrepare(boolean value) {        this._skipPrepare = value;
        return value; }
    
    /**
     * Creates an instance of {@link SeriesRenderingArguments}.
     */
    public SeriesRenderingArguments(SeriesImplementation series, Rect viewport, Rect window, boolean animate, boolean skipPrepare) {
        // The duration is copied once, so later changes to the series' duration don't reach this
        // instance; the series itself serves as the container.
        this.setTransitionDuration(series.getTransitionDuration());
        this.setContainer(series);
        this.setViewport(viewport);
        this.setWindow(window);
        this.setAnimate(animate);
        this.setSkipPrepare(skipPrepare);
    }

}

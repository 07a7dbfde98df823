package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Action__2;
import com.lorvotor.system.Func__1;

/**
 * Encapsulates the rendering of a series, swapping frames for handling transitions.
 */
public class SeriesRenderer__2<TFrame, TView> implements IHasTypeParameters {
    
    protected TypeInfo __tFrame;
    
    protected TypeInfo __tView;
    
    public TypeInfo getTypeInfo() {
        TypeInfo ret = new TypeInfo(SeriesRenderer__2.class);
        ret.typeParameters = new TypeInfo[] { this.__tFrame, this.__tView };
        return ret;
    }
    
    
    
    private Action__2<TFrame, TView> _prepareFrame;
    
    public Action__2<TFrame, TView> setPrepareFrame(Action__2<TFrame, TView> value) {
        this._prepareFrame = value;
        return value;
    }
    
    public Action__2<TFrame, TView> getPrepareFrame() {
        return _prepareFrame;
    }
    
    private Action__2<TFrame, TView> _renderFrame;
    
    /**
     * Gets or sets the render frame.
     */
    public Action__2<TFrame, TView> setRenderFrame(Action__2<TFrame, TView> value) {
        this._renderFrame = value;
        return value;
    }
    
    public Action__2<TFrame, TView> getRenderFrame() {
        return _renderFrame;
    }
    
    private Action__1<TFrame> _calculateBuckets;
    
    public Action__1<TFrame> setCalculateBuckets(Action__1<TFrame> value) {
        this._calculateBuckets = value;
        return value;
    }
    
    public Action__1<TFrame> getCalculateBuckets() {
        return _calculateBuckets;
    }
    
    private Action _startupAnimation;
    
    /**
     * Gets or sets the startup animation.
     */
    public Action setStartupAnimation(Action value) {
        this._startupAnimation = value;
        return value;
    }
    
    public Action getStartupAnimation() {
        return _startupAnimation;
    }
    
    private Func__1<Boolean> _animationActive;
    
    /**
     * Gets or sets the animation active.
     */
    public Func__1<Boolean> setAnimationActive(Func__1<Boolean> value) {
        this._animationActive = value;
        return value;
    }
    
    public Func__1<Boolean> getAnimationActive() {
        return _animationActive;
    }
    
    private Action _checkFlush;
    
    /**
     * Gets or sets the check flush.
     */
    public Action setCheckFlush(Action value) {
        this._checkFlush = value;
        return value;
    }
    
    public Action getCheckFlush() {
        return _checkFlush;
    }
    
    
    
    /**
     * The same as the other constructor, but bucket calculation is a no-op, so the frame is passed
     * to prepare as the caller left it.
     */
    public SeriesRenderer__2(TypeInfo frameType, TypeInfo viewType, Action__2<TFrame, TView> prepare, Action__2<TFrame, TView> render, Func__1<Boolean> animationActive, Action startupAnimation, Action checkFlush)
    {
        this.__tFrame = frameType;
        this.__tView = viewType;
        setPrepareFrame(prepare);
        setRenderFrame(render);
        // no bucket calculation by default
        setCalculateBuckets(new Action__1<TFrame>() {public void invoke(final TFrame f) {}});
        setAnimationActive(animationActive);
        setStartupAnimation(startupAnimation);
        setCheckFlush(checkFlush);
    }

    
    /**
     * Creates a renderer with a custom bucket calculation.
     */
    public SeriesRenderer__2(TypeInfo frameType, TypeInfo viewType, Action__2<TFrame, TView> prepare, Action__2<TFrame, TView> render, Func__1<Boolean> animationActive, Action startupAnimation, Action checkFlush, Action__1<TFrame> calculateBuckets) {
        this.__tFrame = frameType;
        this.__tView = viewType;
        
        this.setPrepareFrame(prepare);
        this.setRenderFrame(render);
        this.setCalculateBuckets(calculateBuckets);
        this.setAnimationActive(animationActive);
        this.setStartupAnimation(startupAnimation);
        this.setCheckFlush(checkFlush);
    }

    
    /**
     * Renders the series, either by starting an animated transition or by rendering the current frame directly.
     */
    public void render(SeriesRenderingArguments arguments, ByRefParam<TFrame> previousFrame, ByRefParam<TFrame> currentFrame, ByRefParam<TFrame> transitionFrame, TView view)
    {
        int totalMilliseconds = 0;
    
        // determine delay in ms
        totalMilliseconds = arguments.getTransitionDuration();

        // determine whether to perform an animated update or render a static frame
        if (arguments.getAnimate() && totalMilliseconds > 0 && !arguments.getSkipPrepare()) {
            // The old previous frame is kept so it can be recycled as the new transition or
            // current frame instead of allocating one.
            TFrame prevFrame = previousFrame.value;
        
            // check if we are currently animating
            if (getAnimationActive().invoke()) {
                // check flush to abort current animation and resume from it's transition frame instead
                getCheckFlush().invoke();
                previousFrame.value = transitionFrame.value;
                transitionFrame.value = prevFrame;
            } else {
                // resume from the current frame and reuse the old previous frame
                previousFrame.value = currentFrame.value;
                // The frames are swapped rather than copied, so the three references stay distinct
                // and each object is reused across updates.
                currentFrame.value = prevFrame;
            }

            // populate frame with new data point
            this.getCalculateBuckets().invoke(currentFrame.value);

            // prepare current frame for the transition
            this.getPrepareFrame().invoke(currentFrame.value, view);

            // start animation
            this.getStartupAnimation().invoke();
        } else {
            // prepare the current frame unless the caller asked to skip it
            if (!arguments.getSkipPrepare()) {
                this.getCalculateBuckets().invoke(currentFrame.value);

                this.getPrepareFrame().invoke(currentFrame.value, view);
            }

            // simply render the current frame now
            this.getRenderFrame().invoke(currentFrame.value, view);
        }
    }

}

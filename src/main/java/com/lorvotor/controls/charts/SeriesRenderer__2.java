/*
 * Holds the callbacks that draw one series and rotates which of three frame buffers is visible.
 * render either starts an animated transition or draws directly. When animation is requested with
 * a positive duration and preparing is not skipped, frames are swapped, the visible frame is
 * bucketed and prepared, and the startup animation is started. Otherwise the visible frame is
 * optionally bucketed and prepared, then rendered. The frames arrive by reference so swaps made
 * here reach the caller.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Action__2;
import com.lorvotor.system.Func__1;

public class SeriesRenderer__2<TFrame, TView> implements IHasTypeParameters {
    /**
     * Type arguments for TFrame and TView, reported by getTypeInfo as its type parameters.
     */
    protected TypeInfo __tFrame;
    protected TypeInfo __tView;

    /**
     * Builds a new TypeInfo on every call, pairing this class with the two stored type arguments.
     */
    public TypeInfo getTypeInfo() {
        TypeInfo __typeInfo = new TypeInfo(SeriesRenderer__2.class);
        __typeInfo.typeParameters = new TypeInfo[]{__tFrame, __tView};
        return __typeInfo;
    }


    private Action__2<TFrame, TView> _prepareFrame;
    public Action__2<TFrame, TView> setPrepareFrame(Action__2<TFrame, TView> value) {
        this._prepareFrame = value;
        return value;
    }

    public Action__2<TFrame, TView> getPrepareFrame() {
        return this._prepareFrame;
    }

    private Action__2<TFrame, TView> _renderFrame;
    public Action__2<TFrame, TView> setRenderFrame(Action__2<TFrame, TView> value) {
        this._renderFrame = value;
        return value;
    }

    public Action__2<TFrame, TView> getRenderFrame() {
        return this._renderFrame;
    }

    private Action__1<TFrame> _calculateBuckets;
    public Action__1<TFrame> setCalculateBuckets(Action__1<TFrame> value) {
        this._calculateBuckets = value;
        return value;
    }

    public Action__1<TFrame> getCalculateBuckets() {
        return this._calculateBuckets;
    }

    private Action _startupAnimation;
    public Action setStartupAnimation(Action value) {
        this._startupAnimation = value;
        return value;
    }

    public Action getStartupAnimation() {
        return this._startupAnimation;
    }

    private Func__1<Boolean> _animationActive;
    public Func__1<Boolean> setAnimationActive(Func__1<Boolean> value) {
        this._animationActive = value;
        return value;
    }

    public Func__1<Boolean> getAnimationActive() {
        return this._animationActive;
    }

    private Action _checkFlush;
    public Action setCheckFlush(Action value) {
        this._checkFlush = value;
        return value;
    }

    public Action getCheckFlush() {
        return this._checkFlush;
    }

    public SeriesRenderer__2(TypeInfo __tFrame, TypeInfo __tView, Action__2<TFrame, TView> prepareFrame, Action__2<TFrame, TView> renderFrame, Func__1<Boolean> animationActive, Action startupAnimation, Action checkFlush) {
        this.__tFrame = __tFrame;
        this.__tView = __tView;
        setPrepareFrame(prepareFrame);
        setRenderFrame(renderFrame);
        // Without a bucket callback this constructor installs one that does nothing, so render can
        // invoke it unconditionally.
        setCalculateBuckets(new Action__1<TFrame>() {
            public void invoke(TFrame p1) {
    
            }
        });
        setAnimationActive(animationActive);
        setStartupAnimation(startupAnimation);
        setCheckFlush(checkFlush);
    }

    public SeriesRenderer__2(TypeInfo __tFrame, TypeInfo __tView, Action__2<TFrame, TView> prepareFrame, Action__2<TFrame, TView> renderFrame, Func__1<Boolean> animationActive, Action startupAnimation, Action checkFlush, Action__1<TFrame> calculateBuckets) {
        this.__tFrame = __tFrame;
        this.__tView = __tView;
        setPrepareFrame(prepareFrame);
        setRenderFrame(renderFrame);
        setCalculateBuckets(calculateBuckets);
        setAnimationActive(animationActive);
        setStartupAnimation(startupAnimation);
        setCheckFlush(checkFlush);
    }

    public void render(SeriesRenderingArguments args, ByRefParam<TFrame> currentFrame, ByRefParam<TFrame> visibleFrame, ByRefParam<TFrame> swapFrame, TView view) {
        int duration = args.getTransitionDuration();
        // All three conditions must hold to animate. For example, animate set with a duration of 0
        // falls through to direct rendering.
        if (args.getAnimate() && duration > 0 && !( args.getSkipPrepare() )) {
            TFrame oldFrame = currentFrame.value;
    
            // If an animation is still active, checkFlush runs and the current frame trades places
            // with the swap frame. Otherwise the current frame trades places with the visible
            // frame. In both branches the old current frame is kept in the slot it came from
            // instead of being dropped.
            if (getAnimationActive().invoke()) {
                getCheckFlush().invoke();
    
                currentFrame.value = swapFrame.value;
                swapFrame.value = oldFrame;
            }
            else {
                currentFrame.value = visibleFrame.value;
                visibleFrame.value = oldFrame;
            }
    
            // Buckets and preparation target whatever visibleFrame holds after the swap.
            // renderFrame is not called on this path, only the startup animation.
            getCalculateBuckets().invoke(visibleFrame.value);
            getPrepareFrame().invoke(visibleFrame.value, view);
            getStartupAnimation().invoke();
        }
        else {
            // With skipPrepare set, the visible frame is drawn as it stands, without recomputing
            // buckets or preparing it again.
            if (!( args.getSkipPrepare() )) {
                getCalculateBuckets().invoke(visibleFrame.value);
                getPrepareFrame().invoke(visibleFrame.value, view);
            }
    
            getRenderFrame().invoke(visibleFrame.value, view);
        }
    }
    
}

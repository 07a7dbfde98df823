package com.lorvotor;

import android.os.SystemClock;

import com.lorvotor.system.componentmodel.INotifyPropertyChanged;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;

/**
 * Runs a value from "from" to "to" over IntervalMilliseconds. It has no timer of its own: the
 * owner calls tick on each redraw while animationActive is true, and each tick sets
 * TransitionProgress (eased by EasingFunction when one is set) and raises PropertyChanged.
 */
public class DoubleAnimator implements INotifyPropertyChanged
{
	private double _from;
	private double _to;
	private long _startTime;
	private boolean _active;

	public DoubleAnimator(double from, double to, int intervalMilliseconds)
	{
		_from = from;
		_to = to;
		// Progress starts at from, so a read before start gives from.
		_transitionProgress = from;
		this.setIntervalMilliseconds(intervalMilliseconds);
	}

	private int _intervalMilliseconds;
	public int setIntervalMilliseconds(int value)
	{
		_intervalMilliseconds = value;
		return value;
	}
	public int getIntervalMilliseconds()
	{
		return _intervalMilliseconds;
	}

	private EasingFunctionHandler _easingFunction;
	public EasingFunctionHandler setEasingFunction(EasingFunctionHandler value)
	{
		_easingFunction = value;
		return value;
	}

	private double _transitionProgress;
	public double getTransitionProgress()
	{
		return _transitionProgress;
	}

	private PropertyChangedEventHandler _propertyChanged;
	public void setPropertyChanged(PropertyChangedEventHandler value)
	{
		_propertyChanged = value;
	}
	public PropertyChangedEventHandler getPropertyChanged()
	{
		return _propertyChanged;
	}

	public boolean animationActive()
	{
		return _active;
	}

	/**
	 * True while an animation runs whose progress has not yet caught up with the clock.
	 */
	public boolean getNeedsFlush()
	{
		return _active;
	}

	/**
	 * Restarts the animation from "from" at the current time.
	 */
	public void start()
	{
		// uptimeMillis does not jump when the wall clock is changed.
		_startTime = SystemClock.uptimeMillis();
		_active = true;
		// Raises PropertyChanged for the reset value.
		this.setTransitionProgress(_from);
	}

	/**
	 * Ends the animation where it stands; progress keeps its last value.
	 */
	public void stop()
	{
		// No PropertyChanged is raised, and the last progress stays readable.
		_active = false;
	}

	/**
	 * Brings the progress up to the clock at once.
	 */
	public void flush()
	{
		// Does nothing when the animation is not active.
		this.tick();
	}

	/**
	 * Sets progress from the time elapsed since start. Once the interval has passed (or when it
	 * is not positive) progress is "to" and the animation ends. With from 0, to 1, a 1000 ms
	 * interval and no easing, a tick 250 ms after start gives 0.25.
	 */
	public void tick()
	{
		if (!_active)
		{
			return;
		}
		double p = 1.0;
		if (_intervalMilliseconds > 0)
		{
			// The cast to double avoids integer division, which would give 0 until the interval
			// ends.
			p = Math.min(1.0, (double)(SystemClock.uptimeMillis() - _startTime) / (double)_intervalMilliseconds);
		}
		if (p >= 1.0)
		{
			// Cleared before the final update, so handlers see animationActive false on the last
			// change.
			_active = false;
		}
		double eased = p;
		if (_easingFunction != null)
		{
			// The easing receives progress clamped to at most 1; its result is not clamped.
			eased = _easingFunction.invoke(p);
		}
		// From 10 to 20 with eased progress 0.5 gives 15.
		this.setTransitionProgress(_from + (_to - _from) * eased);
	}

	private void setTransitionProgress(double value)
	{
		_transitionProgress = value;
		if (_propertyChanged != null)
		{
			// Raised on every tick, even when the value does not change.
			_propertyChanged.invoke(this, new PropertyChangedEventArgs("TransitionProgress"));
		}
	}
}

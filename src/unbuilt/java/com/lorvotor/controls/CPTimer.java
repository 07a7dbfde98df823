package com.lorvotor.controls;

/* 
	An object which encapsulates timing functionality. CPTimer is useful for introducing delays into your code, and creating periodic or deferred calls.
 */
public class CPTimer extends AnimationHelperBase
{

	/**
	 * A non-null _timer is what marks the timer as active; the tick and stop logic all check it.
	 */
	Object _timer;
	/**
	 * This is in milliseconds for the interval modes and is a per-cycle delay in the frame mode;
	 * it is converted to seconds when the next timer is scheduled.
	 */
	double _duration;
	double _startTime;
	AnimationTickBlock _callback;
	ExecutionBlock _completeCallback;
	IntBlock _frameCallback;
	boolean _repeats;
	boolean _usingInterval;
	int _ticks;
	/**
	 * -1 marks the interval modes, while zero or more marks the frame mode that tick counts
	 * against.
	 */
	int _numberOfFrames;

	/* 
	The unique id of the timer. Can be used to disambiguate between various timer instances.
	*/
	public String getUniqueId()
	{
		return _refId;
	}

	String _refId;

	/*
	Base Constructor.
	*/
	public CPTimer()
	{
		super(null);
		_refId = NativeStringUtility.generateUID();
	}

	public CPTimer(String contextId)
	{
		super(contextId);
		_refId = NativeStringUtility.generateUID();
	}

	/* 
	Start a one-time timer that runs for interval duration. During that time, callback will be fired, passing a time between 0 and 1, reflecting the current progress for this timer cycle.
	@param interval The interval duration. Once it elapsed, this timer will be stopped.
	@param callback The callback that is fired during each animation frame for this timer. Use it to animate any transitions you wish to perform. The callback will be sent a value from [0-1], indiciating the percentage of time elapsed.
	*/
	public void startAnimationTimer(final double interval, AnimationTickBlock callback)
	{
		startAndFireBetweenIntervals(interval, false, callback, null);
	}

	/* 
	Start a one-time timer that runs for interval duration. During that time, callback will be fired, passing a time between 0 and 1, reflecting the current progress for this timer cycle.
	@param interval The interval duration. Once it elapsed, timerComplete will be fired, and this timer will be stopped.
	@param tickCallback The callback that is fired during each animation frame for this timer. Use it to animate any transitions you wish to perform. The callback will be sent a value from [0-1], indiciating the percentage of time elapsed.
	@param timerComplete A callback that will be invoked once the duration runs out.
	*/
	public void startAnimationTimer(double interval, AnimationTickBlock tickCallback, ExecutionBlock timerComplete)
	{
		startAndFireBetweenIntervals(interval, false, tickCallback, timerComplete);
	}

	/* 
	Start a reoccuring timer that will continue to fire until canceled.
	@param interval The interval duration.
	@param timerComplete A callback that will be invoked once the interval elapses.
	*/
	public void startRepeatingTimer(double interval, ExecutionBlock timerComplete)
	{
		startAndOnlyFireOnInterval(interval, true, new AnimationTickBlock()
		{
			@Override
			public void invoke(double val)
			{
				// Void
			}
		}, timerComplete);
	}

	/* 
	Start a one-time timer that will only fire once for interval seconds, then complete.
	@param interval The interval duration.
	@param timerComplete A callback that will be invoked once the interval elapses.
	*/
	public void startAndFireOnce(double interval, ExecutionBlock timerComplete)
	{
		startAndOnlyFireOnInterval(interval, false, new AnimationTickBlock()
		{
			@Override
			public void invoke(double val)
			{
				// Void
			}
		}, timerComplete);
	}

	/* 
	Start a timer for an indefinite duration.
	@param timerComplete A callback that will be invoked on each repeat cycle.
	*/
	public void startContinuousAnimationTimer(ExecutionBlock timerComplete)
	{
		startUsingFrames(0, true, null, timerComplete);
	}

	/* 
	Start a timer for a fixed number of frames. During that time, a callback will be fired for each frame, passing the current frame index. Note this is not the same as a normal timer that just runs for an interval.
	@param numberOfFrames The number of animation frames that this timer should run for.
	@param repeats Specify true for animations that should loop indefinitely.
	@param tickCallback The callback that is fired during each animation frame for this timer. Use it to animate any transitions you wish to take place. The callback will be sent an index for the active frame number, starting at 0.
	@param timerComplete A callback that will be invoked once the number of frames for this repeat cycle has elapsed. It gives client code the opportunity to run any one-time code that should fire in between repeat cycles.
	*/
	public void startUsingFrames(int numberOfFrames, boolean repeats, IntBlock tickCallback, ExecutionBlock timerComplete)
	{
		startUsingFrames(numberOfFrames, repeats, tickCallback, timerComplete, 0);
	}

	/* 
	Start a timer for a fixed number of frames, optionally adding a delay between the ticks.
	@param numberOfFrames The number of animation frames that this timer should run for.
	@param repeats Specify true for animations that should loop indefinitely.
	@param tickCallback The callback that is fired during each animation frame for this timer. Use it to animate any transitions you wish to take place. The callback will be sent an index for the active frame number, starting at 0.
	@param timerComplete A callback that will be invoked once the number of frames for this repeat cycle has elapsed. It gives client code the opportunity to run any one-time code that should fire in between repeat cycles.
	@param delay If greater than zero, the number of miliseconds to wait before the timer fires.
	*/
	public void startUsingFrames(int numberOfFrames, boolean repeats, IntBlock tickCallback, ExecutionBlock timerComplete, int delay)
	{
		_usingInterval = false;
		_numberOfFrames = numberOfFrames;
		_ticks = 0;

		// stop() clears _repeats and _callback, so those fields must be assigned after this call
		// rather than before it.
		stop();
		_repeats = repeats;
		_frameCallback = tickCallback;
		_completeCallback = timerComplete;
		_startTime = getCurrentTime();

		if (delay <= 0)
		{
		_timer = nextTimer();
		}
		else
		{
			// _duration is not reset when there is no delay, so a value left over from an earlier
			// start can act as a between-cycle delay when repeating.
			_duration = (double)delay;
			_timer = nextTimer(_duration / 1000);
		}

		if (getContextId() != null)
		{
			CPTimerManager.manager(getContextId()).addRunningTimer(this);
		}

	}

	/* 
	Returns whether the timer is currently active.
	*/
	public boolean getIsActive()
	{
		return _timer != null;
	}

	/* 
		A private entrypoint that should not need to be invoked by client code. It starts a timer that reports its progress on each animation frame.
	 */
	private void startAndFireBetweenIntervals(double interval, boolean repeats, AnimationTickBlock callback, ExecutionBlock timerComplete)
	{
		// -1 keeps tick out of the frame-counting branch for interval timers.
		_numberOfFrames = -1;
		_usingInterval = false;

		_ticks = 0;

		stop();
		_repeats = repeats;
		// The interval is given in seconds but stored in milliseconds to match getCurrentTime.
		_duration = interval * 1000;
		_callback = callback;
		_completeCallback = timerComplete;
		_startTime = getCurrentTime();
		_timer = nextTimer();

		if (getContextId() != null)
		{
			CPTimerManager.manager(getContextId()).addRunningTimer(this);
		}

	}

	/* 
		A private entrypoint that should not need to be invoked by client code. It is the entrypoint used for repeating and one time timers and is configured according to the specified repeat parameter.
	 */
	private void startAndOnlyFireOnInterval(double interval, boolean repeats, AnimationTickBlock callback, ExecutionBlock timerComplete)
	{
		_numberOfFrames = -1;
		_usingInterval = true;

		_ticks = 0;

		stop();
		_repeats = repeats;
		_duration = interval * 1000;
		_callback = callback;
		_completeCallback = timerComplete;
		_startTime = getCurrentTime();
		// This mode schedules a single callback after the interval, unlike the per-frame
		// scheduling used by startAndFireBetweenIntervals.
		_timer = nextTimer(interval);

		if (getContextId() != null)
		{
			CPTimerManager.manager(getContextId()).addRunningTimer(this);
		}

	}

	/* 
	Returns the current time in milliseconds.
	*/
	public double getNow()
	{
		return getCurrentTime();
	}

	protected void tick()
	{
		super.tick();
		_ticks++;

		if (_callback != null && _timer != null)
		{
			double now = getCurrentTime();

			double timeOffset = now - _startTime;
			double completion = timeOffset / _duration;
			// The progress value is capped at 1, so the final invocation always receives exactly
			// 1, which is what triggers completion below.
			double percent = Math.min(completion, 1);

			AnimationTickBlock callback = _callback;
			callback.invoke(percent);

			if (percent == 1)
			{
				if (_completeCallback != null)
				{
					_completeCallback.invoke();
				}

				// The timer handle is released before a repeat restarts it; each restart resets
				// _startTime, so each cycle is measured from its own start.
				stopInternal();

				if (_repeats)
				{
					if (_usingInterval)
					{
						// The callbacks are passed before the restart's stop() clears them, which
						// is what lets them survive into the next cycle.
						startAndOnlyFireOnInterval(_duration / 1000, _repeats, _callback, _completeCallback);
					}
					else
					{
						startAndFireBetweenIntervals(_duration / 1000, true, _callback, _completeCallback);
					}

				}
				else
				{
					_callback = null;
					_completeCallback = null;
				}

			}

		}
		else if (_numberOfFrames >= 0 && _timer != null)
		{
			// Ticks start counting at 1, so frames 0 through numberOfFrames - 1 are reported and
			// completion fires on tick numberOfFrames + 1.
			if (_ticks > _numberOfFrames)
			{
				if (_completeCallback != null)
				{
					_completeCallback.invoke();
				}

				if (_repeats)
				{
					_ticks = 0;
					stopInternal();

					// check to see if we simply have a delay between each of the frames (which is given _duration).
					if (_duration > 0)
					{
						_timer = nextTimer(_duration / 1000);
					}
					else
					{
						_timer = nextTimer();
					}

				}
				else
				{
					stop();
				}

			}
			else
			{
				int frame = _ticks - 1;

				if (_frameCallback != null)
				{
					_frameCallback.invoke(frame);
				}

			}

		}
		else
		{
			stop();
		}

	}

	private void stopInternal()
	{
		if (_timer != null)
		{
			stopTimer(_timer);
			_timer = null;
		}

	}

	/* 
	Stops the currently active timers for this instance of CPTimer.
	*/
	public void stop()
	{
		stopInternal();
		_callback = null;
		_repeats = false;

		if (getContextId() != null)
		{
			// The timer is deregistered by its id so that its manager no longer holds it once it
			// stops.
			CPTimerManager.manager(getContextId()).removeRunningTimer(getUniqueId());
		}
	}

}

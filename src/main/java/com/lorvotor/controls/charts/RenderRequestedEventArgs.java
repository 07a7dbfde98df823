package com.lorvotor.controls.charts;

import com.lorvotor.system.EventArgs;

/**
 * Support arguments for events that may initiate rendering by the attached
 * series
 * 
 */
public class RenderRequestedEventArgs extends EventArgs
{
	private boolean _animate;


	/**
	 * Whether the upcoming rendering is going to be in animated form.
	 */
	public boolean setAnimate(boolean value){
		_animate = value;
		// Returns the stored field, so the caller sees the value that was just set.
		return _animate;
	}
	public boolean getAnimate(){
		return _animate;
	}

}

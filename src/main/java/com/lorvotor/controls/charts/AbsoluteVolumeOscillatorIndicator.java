package com.lorvotor.controls.charts;

/**
 * Public indicator whose periods are stored on the implementation object.
 */
public   class AbsoluteVolumeOscillatorIndicator extends StrategyBasedIndicator
{

	/** 
	 * The implementation object
	 */
	private  AbsoluteVolumeOscillatorIndicatorImplementation __AbsoluteVolumeOscillatorIndicatorImplementation;
	@Override 
	public  AbsoluteVolumeOscillatorIndicatorImplementation getImplementation()
	{
		return __AbsoluteVolumeOscillatorIndicatorImplementation;
	}
	/** 
	 * Class default constructor
	 */

 	public AbsoluteVolumeOscillatorIndicator()
	{
		// The default constructor supplies a fresh implementation, so each indicator owns its own.
		this (new  AbsoluteVolumeOscillatorIndicatorImplementation());
	}
	/** 
	 * Class protected constructor
	 * @param AbsoluteVolumeOscillatorIndicatorImpl The implementation object
	 */

 	protected AbsoluteVolumeOscillatorIndicator(AbsoluteVolumeOscillatorIndicatorImplementation AbsoluteVolumeOscillatorIndicatorImpl)
	{
		super(AbsoluteVolumeOscillatorIndicatorImpl);
		// The implementation is kept with its exact type, so the typed getters do not need a cast.
		__AbsoluteVolumeOscillatorIndicatorImplementation = AbsoluteVolumeOscillatorIndicatorImpl;
	}

	/** 
	 * Gets the value of ShortPeriod
	 * @return 
	 */


 	public int getShortPeriod() {
		return this.__AbsoluteVolumeOscillatorIndicatorImplementation.getShortPeriod();
	}
	/** 
	*Sets the value of ShortPeriod
	 *@param value
	 * */


 	public void  setShortPeriod(int value)
	
	 {
		this.__AbsoluteVolumeOscillatorIndicatorImplementation.setShortPeriod( value);
	}

	/** 
	 * Gets the value of LongPeriod
	 * @return 
	 */


 	public int getLongPeriod() {
		return this.__AbsoluteVolumeOscillatorIndicatorImplementation.getLongPeriod();
	}
	/** 
	*Sets the value of LongPeriod
	 *@param value
	 * */


 	public void  setLongPeriod(int value)
	
	 {
		this.__AbsoluteVolumeOscillatorIndicatorImplementation.setLongPeriod( value);
	}

}

package com.lorvotor.controls;

/** Represents an entry in the HighlightingInfos property of a HighlightingEvent.
  */
public class HighlightingInfo
{
	private HighlightingInfoImplementation __HighlightingInfoImplementation;
	/*package*/ HighlightingInfoImplementation getImplementation()
	{
		return this.__HighlightingInfoImplementation;
	}


	public HighlightingInfo()
	{
		this(new HighlightingInfoImplementation());
	}

	/*package*/ HighlightingInfo(HighlightingInfoImplementation instance)
	{
		// The back-link is set in the constructor, so the implementation can always return this
		// wrapper as its external object.
		this.__HighlightingInfoImplementation = instance;
		this.__HighlightingInfoImplementation.setExternalObject(this);
	}

	/** Gets the Series associated with this HighlightingInfo.
	  */
	public Series getSeries()
	{
		// Throws if the implementation has no series, and the cast fails if the series' external
		// object is not a Series.
		return (Series)this.__HighlightingInfoImplementation.getSeries().getExternalObject();
	}

	/** Gets the StartIndex of the range of points corresponding to this message.
	  */
	public int getStartIndex()
	{
		return this.__HighlightingInfoImplementation.getStartIndex();
	}

	/** Sets the StartIndex of the range of points corresponding to this message.
	  */
	public void setStartIndex(int value)
	{
		// No check ties the start index to the end index. Callers must keep the start at or below
		// the end themselves.
		this.__HighlightingInfoImplementation.setStartIndex(value);
	}

	/** Gets the EndIndex of the range of points corresponding to this message.
	  */
	public int getEndIndex()
	{
		return this.__HighlightingInfoImplementation.getEndIndex();
	}

	/** Sets the EndIndex of the range of points corresponding to this message.
	  */
	public void setEndIndex(int value)
	{
		this.__HighlightingInfoImplementation.setEndIndex(value);
	}

	/** Gets the HighlightingState of the indicated points. Use the state value to determine the type of animation to apply.
	  */
	public HighlightingState getState()
	{
		return this.__HighlightingInfoImplementation.getState();
	}

	/** Sets the HighlightingState of the indicated points.
	  */
	public void setState(HighlightingState value)
	{
		this.__HighlightingInfoImplementation.setState(value);
	}

	/** Indicates how far through the current animation state this message lies, between 0 (start) and 1 (end).
	  */
	public double getProgress()
	{
		return this.__HighlightingInfoImplementation.getProgress();
	}

	/** Sets how far through the current animation state this message lies, between 0 (start) and 1 (end).
	  */
	public void setProgress(double value)
	{
		// The value is stored unchanged, so callers must keep it within 0 to 1.
		this.__HighlightingInfoImplementation.setProgress(value);
	}

	/** Gets a value indicating whether this message indicates a full transition, even though the points in it might not represent the totality of points in the current segment being transitioned.
	  */
	public boolean getIsMarker()
	{
		return this.__HighlightingInfoImplementation.getIsMarker();
	}

	/** Sets a value indicating whether this message indicates a full transition, even though the points in it might not represent the totality of points in the current segment being transitioned.
	  */
	public void setIsMarker(boolean value)
	{
		this.__HighlightingInfoImplementation.setIsMarker(value);
	}
}

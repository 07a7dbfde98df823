/*
 * Estimates pointer velocity from recent positions. trackPoint stamps each point with the
 * milliseconds since the tracker was built and writes it into a six-slot ring buffer, overwriting
 * the oldest slot once it wraps. getVelocity keeps only readings at most 300 ms old, takes the
 * earliest and latest of them, and divides their displacement by the time between them, giving
 * units per second. clear empties the slots but leaves the write position where it was.
 */
package com.lorvotor.controls;

import java.util.Calendar;
import com.lorvotor.system.Point;

class DataSourceVelocityTracker
{
	
	private int _ringBufferLength = 6;
	
	private long _beginning;
	
	public DataSourceVelocityTracker() 
	{
		_beginning = getCurrentTime();
		_lastTimestamp = 0;
		setReadings(new DataSourceVelocityReading[_ringBufferLength]);
	}
	
	private DataSourceVelocityReading[] setReadings(DataSourceVelocityReading[] value)
	{
		return _readings = value;
	}
	
	private DataSourceVelocityReading[] getReadings()
	{
		return _readings;
	}
	
	private DataSourceVelocityReading[] _readings;

	
		
	
	public void trackPoint(Point position)
	{
		int currentTime = getEventTime();				
		getReadings()[_currentPosition] = new DataSourceVelocityReading(position, currentTime);		
		_currentPosition++;
		
		// After slot 5 the index wraps to 0, so the buffer holds the last six points.
		if (_currentPosition > _ringBufferLength - 1)
        {
            _currentPosition = 0;
        }
	}
	
	public void clear()
	{
		for (int i = 0; i < _ringBufferLength; i++)
        {
            getReadings()[i] = null;
        }
	}
	
	public Point getVelocity()
	{
		int minTime = Integer.MAX_VALUE;
        int maxTime = -(Integer.MAX_VALUE);

        double minX = 0;
        double minY = 0;

        double maxX = 0;
        double maxY = 0;

        long time = getEventTime();

        for (int i = 0; i < _ringBufferLength; i++)
        {
            if (getReadings()[i] != null)
            {
                // Only readings no more than 300 ms older than the current stamp take part.
                if (time - getReadings()[i].getTime() <= 300)
                {
                    if (getReadings()[i].getTime() < minTime)
                    {
                        minTime = getReadings()[i].getTime();
                        minX = getReadings()[i].getPosition().getX();
                        minY = getReadings()[i].getPosition().getY();
                    }
                    if (getReadings()[i].getTime() > maxTime)
                    {
                        maxTime = getReadings()[i].getTime();
                        maxX = getReadings()[i].getPosition().getX();
                        maxY = getReadings()[i].getPosition().getY();
                    }
                }
            }
        }

        int timespan = maxTime - minTime;
        // At least 16 ms is used as the span: points 100 ms apart at (0,0) and (10,20) give (100,
        // 200) per second, while points 5 ms apart are divided by 0.016 s instead of 0.005 s.
        timespan = Math.max(timespan, 16);
        double timeDelta = (double)timespan / 1000.0f;

        if (timeDelta == 0)
        {
            return new Point(minX, minY);
        }

        return new Point((maxX - minX) / timeDelta, 
            (maxY - minY) / timeDelta);
	}
	
	private long getCurrentTime()
	{
		Calendar time = Calendar.getInstance();
		return time.getTime().getTime();
	}
	
	private int getEventTime()
	{
		int newStamp = (int)(getCurrentTime() - _beginning);

        // Two calls within the same millisecond would share a stamp, so the later one is pushed
        // one higher; only the previous stamp is checked.
        if (newStamp == _lastTimestamp)
        {
            newStamp++;
        }
        _lastTimestamp = newStamp;
        return newStamp;			
	}
	
	private int _currentPosition = 0;
	
	private int _lastTimestamp;
}

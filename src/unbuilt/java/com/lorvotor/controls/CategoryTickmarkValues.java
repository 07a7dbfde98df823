/*
 * Works out the tick positions for a category axis. initialize picks the interval, either from a
 * LinearCategorySnapper or from an override. It then turns the visible range into the first and
 * last major tick index relative to the actual minimum, and stores the mode, group count and
 * group-center callback. majorValuesArray and minorValuesArray build their values from that state,
 * so initialize must run first. Each of the two returns a cached array that is reused while its
 * length stays the same.
 */
package com.lorvotor.controls;

class CategoryTickmarkValues extends TickmarkValues
{
    private CategoryMode _mode;

    public CategoryMode setMode(CategoryMode value)
    {
        this._mode = value;
        return value;
    }

    public CategoryMode getMode()
    {
        return this._mode;
    }

    /**
     * The number of groups per category used to place minor values. Zero produces no minors at
     * all.
     */
    private int _mode2GroupCount;

    public int setMode2GroupCount(int value)
    {
        this._mode2GroupCount = value;
        return value;
    }

    public int getMode2GroupCount()
    {
        return this._mode2GroupCount;
    }

    private Rect _viewport;

    public Rect setViewport(Rect value)
    {
        this._viewport = value;
        return value;
    }

    public Rect getViewport()
    {
        return this._viewport;
    }

    private Rect _window;

    public Rect setWindow(Rect value)
    {
        this._window = value;
        return value;
    }

    public Rect getWindow()
    {
        return this._window;
    }

    private boolean _isInverted;

    public boolean setIsInverted(boolean value)
    {
        this._isInverted = value;
        return value;
    }

    public boolean getIsInverted()
    {
        return this._isInverted;
    }

    /**
     * Maps a group number m, from 0 to Mode2GroupCount - 1, to the offset that minorValuesArray
     * adds to each minor value.
     */
    private GetUnscaledGroupCenterHandler _getUnscaledGroupCenter;

    public GetUnscaledGroupCenterHandler setGetUnscaledGroupCenter(GetUnscaledGroupCenterHandler value)
    {
        this._getUnscaledGroupCenter = value;
        return value;
    }

    public GetUnscaledGroupCenterHandler getGetUnscaledGroupCenter()
    {
        return this._getUnscaledGroupCenter;
    }

    @Override
    public void initialize(TickmarkValuesInitializationParameters initializationParameters)
    {
        super.initialize(initializationParameters);

        CategoryMode mode = initializationParameters.getMode();
        setMode(mode);
        setMode2GroupCount(initializationParameters.getMode2GroupCount());
        setViewport(initializationParameters.getViewport());
        setWindow(initializationParameters.getWindow());
        setIsInverted(initializationParameters.getIsInverted());
        setGetUnscaledGroupCenter(initializationParameters.getGetUnscaledGroupCenter());
        LinearCategorySnapper snapper;

        // The snapper's interval and minor count are used unless the parameters supply overrides.
        snapper = new LinearCategorySnapper(initializationParameters.getVisibleMinimum(), initializationParameters.getVisibleMaximum(), initializationParameters.getResolution(), initializationParameters.getUserInterval(), mode);

        double interval;
        double firstValue;
        double lastValue;
        int first;
        int last;
        interval = snapper.getInterval();
        // -1 marks "no override" and is compared exactly. Any other value, including 0, replaces
        // the snapped interval.
        if (initializationParameters.getIntervalOverride() != -1d)
        {
            interval = initializationParameters.getIntervalOverride();
        }
        // Indices are counted in intervals from the actual minimum. With actual minimum 0, visible
        // range 3.5 to 10.2 and interval 2, first is floor(1.75) = 1 and last is ceil(5.1) = 6.
        // That puts ticks from 2 to 12, which spans the whole visible range.
        firstValue = Math.floor((initializationParameters.getVisibleMinimum() - initializationParameters.getActualMinimum()) / interval);
        lastValue = Math.ceil((initializationParameters.getVisibleMaximum() - initializationParameters.getActualMinimum()) / interval);
        first = (int)firstValue;
        last = (int)lastValue;

        int minorCount;
        minorCount = (int)snapper.getMinorCount();
        if (initializationParameters.getMinorCountOverride() != -1)
        {
            minorCount = initializationParameters.getMinorCountOverride();
        }

        setInterval(interval);
        setMinorInterval(initializationParameters.getMinorInterval());
        setFirstIndex(first);
        setLastIndex(last);
        setMinorCount(minorCount);

        setActualMinimum(initializationParameters.getActualMinimum());

    }

    private double _actualMinimum;

    private double setActualMinimum(double value)
    {
        this._actualMinimum = value;
        return value;
    }

    private double getActualMinimum()
    {
        return this._actualMinimum;
    }

    /**
     * Both arrays are returned directly. A later call rewrites the same array in place when the
     * length is unchanged, so callers see the new values through any reference they kept.
     */
    private double[] MajorValues = null;

    private double[] MinorValues;

    @Override
    public double[] majorValuesArray()

    {
        int firstIndex = getFirstIndex();
        // A last index below the first clamps the count to zero, which gives an empty array. With
        // first 1, last 6, interval 2 and minimum 0, the six values are 2, 4, 6, 8, 10 and 12.
        int count = getLastIndex() - firstIndex + 1;
        if (count < 0)
        {
            count = 0;
        }

        if (MajorValues == null || MajorValues.length != count)
        {
            MajorValues = new double[count];
        }
        double[] array = MajorValues;
        for (int i = 0; i < count; i++)
        {
            double major = getActualMinimum() + (i + firstIndex) * getInterval();
            array[i] = major;
        }
        return array;
    }

    @Override
    public double[] minorValuesArray()

    {
        double interval = getInterval();
        int lastIndex = getLastIndex();
        int firstIndex = getFirstIndex();
        double center;
        int n;
        int m;
        double minorValue;
        int mode2GroupCount = getMode2GroupCount();
        CategoryMode mode = getMode();
        int count = 0;
        // The interval is truncated to int in the loops, so an interval below 1 produces no
        // minors.
        // The values are counted first and then filled, so both loops must keep the same
        // conditions. MODE0 or a group count of 0 gives an empty array, and lastIndex itself gets
        // no minors. With first 0, last 3, step 2 and 2 groups there are 3 × 2 × 2 = 12 values.
        for (int i = firstIndex; i < lastIndex; i++)
        {
            if (mode == CategoryMode.MODE0 || mode2GroupCount == 0)
            {
                continue;
            }
            for (n = 0; n < (int)interval; n++)
            {
                for (m = 0; m < mode2GroupCount; m++)
                {
                    count++;
                }
            }
        }

        // A new array is allocated only when the counted length differs from the cached one.
        if (MinorValues == null || MinorValues.length != count)
        {
            MinorValues = new double[count];
        }
        double[] array = MinorValues;
        int pos = 0;

        for (int i = firstIndex; i < lastIndex; i++)
        {
            if (mode == CategoryMode.MODE0 || mode2GroupCount == 0)
            {
                continue;
            }
            for (n = 0; n < (int)interval; n++)
            {
                for (m = 0; m < mode2GroupCount; m++)
                {
                    center = getGetUnscaledGroupCenter().invoke(m);
                    // Each value is n plus i times the interval plus the group center for
                    // m. For example, i 1 and n 1 with step 2 give 3 plus that center.
                    minorValue = n + i * interval + center;
                    array[pos] = minorValue;
                    pos++;
                }
            }
        }
        return MinorValues;
    }
}

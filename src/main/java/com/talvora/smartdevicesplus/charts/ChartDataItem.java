/*
 * Holds one chart point: a category made of a label, an optional date and an integer, an array of
 * series values with a marker text per series, and the grid entity and position it came from.
 * Series accessors take 1-based numbers and map them to 0-based array slots, so getValue1 and
 * getValue both read slot 0. Equality looks only at the label, numeric category and date category
 * fields and ignores values, markers, entity and index.
 */
package com.talvora.smartdevicesplus.charts;

import com.artech.base.model.Entity;

import java.util.Date;

/*
 ***************************************************************************
 * CLASS: ChartDataItem                                                    *
 **************************************************************************/
public final class ChartDataItem {
	Date mDateCategory;
	String mLabel;
    String mCustomLabel;
	/**
	 * One slot per series, where slot i holds series i+1; slots are boxed Doubles, so a slot may
	 * hold null.
	 */
	Double[] mValues;
    /**
     * Parallel to mValues: the marker text for each series, with null meaning none.
     */
    String[] mValuesMarkers;
	int mNumericCategory;

    /**
     * Converts a 1-based series number to an array slot, so index 3 reads mValues[2]; a number
     * past the array length throws.
     */
    private double getSeriesValue(int index){
        return mValues[index - 1];
    }

    public String getLabel() { return mLabel; }

    public String getCustomLabel() { return mCustomLabel; }

    public String getValueMarker1() { return getSeriesValueMarker(1); };

    public String getSeriesValueMarker(int index) {
        // A null marker becomes the empty string, so this accessor never returns null.
        String marker = mValuesMarkers[index -1];
        return marker == null ? "" : marker;
    }

    public double getValue1() {
        return getSeriesValue(1);
    }
    public double getValue2() {
        return getSeriesValue(2);
    }
    public double getValue3() {
        return getSeriesValue(3);
    }
    public double getValue4() {
        return getSeriesValue(4);
    }
    public double getValue5() {
        return getSeriesValue(5);
    }
    public double getValue6() {
        return getSeriesValue(6);
    }
    public double getValue7() {
        return getSeriesValue(7);
    }
    public double getValue8() {
        return getSeriesValue(8);
    }
    public double getValue9() {
        return getSeriesValue(9);
    }
    public double getValue10() {
        return getSeriesValue(10);
    }

    public Date getDate() {
		return mDateCategory;
	}

    /**
     * Same slot as getValue1: the first series.
     */
    public double getValue(){
        return getSeriesValue(1);
    }

	private Entity mEntity;

	public Entity getEntity(){
		return mEntity;
	}

    public void setEntity(Entity entity){ mEntity = entity; }

	private int mIndex;

	public Integer getIndex(){
		return mIndex;
	}

	public void setIndex(int index){
		mIndex = index;
	}

	/**
	 * Two items are equal when label, numeric category and date category all match.
	 */
	@Override
	public boolean equals(Object object) {

        if (this == object)
            return true;

        if (object == null)
            return false;

        if (!(object instanceof ChartDataItem))
            return false;


        ChartDataItem other = (ChartDataItem)object;

		if (this.mLabel != other.mLabel)
			return false;

		if (this.mNumericCategory != other.mNumericCategory)
			return false;

		if (this.mDateCategory != other.mDateCategory)
			return false;
		
		return true;
	}
	
}

/*
 * Axis view that remembers its model as a straight numeric axis so it can reach the model's actual
 * scaler.
 */
package com.lorvotor.controls.charts;

public class StraightNumericAxisBaseView extends NumericAxisBaseView
{
    private StraightNumericAxisBaseImplementation _straightModel;
    protected StraightNumericAxisBaseImplementation setStraightModel(StraightNumericAxisBaseImplementation value)
    {
        this._straightModel = value;
        return value;
    }

    protected StraightNumericAxisBaseImplementation getStraightModel()
    {
        return this._straightModel;
    }

    public StraightNumericAxisBaseView(StraightNumericAxisBaseImplementation model)
    {
        super(model);
        setStraightModel(model);
    }


//region Method bindScalerProperties
    public void bindScalerProperties()
    {
        // Copies the model's actual maximum and then minimum into the model's current actual
        // scaler. The model calls this after every scaler change, so a newly chosen scaler starts
        // with the axis's present range.
        getStraightModel().getActualScaler().putActualMaximumValue(getStraightModel().getActualMaximumValue());
        getStraightModel().getActualScaler().putActualMinimumValue(getStraightModel().getActualMinimumValue());
    }
//endregion

}

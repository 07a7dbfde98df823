/*
 * Declares a delegate type whose invoke takes axis rendering parameters and a double and returns a
 * double, with combine and remove steps that each build a new handler of this type; that handler's
 * invoke runs every entry in its own delegate list.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

public abstract class TransformToLabelValueHandler extends com.lorvotor.Delegate {
	public abstract double invoke(AxisRenderingParametersBase _rp, double _value);

	public com.lorvotor.Delegate combineCore(com.lorvotor.Delegate value1, com.lorvotor.Delegate value2) {
		TransformToLabelValueHandler d1 = (TransformToLabelValueHandler) value1;
		TransformToLabelValueHandler d2 = (TransformToLabelValueHandler) value2;
		TransformToLabelValueHandler result;

		result = new TransformToLabelValueHandler() {
			public double invoke(AxisRenderingParametersBase _rp, double _value) {
				double retValue = 0;
				// Each handler in the list runs in order with the same arguments, but only the
				// last result is kept, so an empty list returns 0.
				for (int i = 0; i < getDelegateList().size(); i++) {
					retValue = ((TransformToLabelValueHandler) getDelegateList().get(i)).invoke(_rp, _value);
				}
				return retValue;
			}
		};

		// The list is read when invoke is called, not now, so whatever combineLists puts into
		// result's list decides which handlers run.
		combineLists(result, d1, d2);
		return result;
	}

	public com.lorvotor.Delegate removeCore(com.lorvotor.Delegate value1, com.lorvotor.Delegate value2) {
		TransformToLabelValueHandler d1 = (TransformToLabelValueHandler) value1;
		TransformToLabelValueHandler d2 = (TransformToLabelValueHandler) value2;
		TransformToLabelValueHandler result;

		result = new TransformToLabelValueHandler() {
			public double invoke(AxisRenderingParametersBase _rp, double _value) {
				double retValue = 0;
				for (int i = 0; i < getDelegateList().size(); i++) {
					retValue = ((TransformToLabelValueHandler) getDelegateList().get(i)).invoke(_rp, _value);
				}
				return retValue;
			}
		};

		removeLists(result, d1, d2);
		if (d1.getDelegateList().size() < 1)
			return null;
		return result;
	}

}

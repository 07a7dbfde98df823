/*
 * Defines an abstract delegate type for rendering an axis line. Its combine and remove operations
 * each build a new handler whose invoke calls every delegate in its delegate list in order,
 * passing the same parameters.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/**
 * Represents the method that handles rendering of an axis line.
 */
public abstract class RenderAxisLineHandler extends Delegate
{
	public abstract void invoke(AxisRenderingParametersBase parameters);
	public Delegate combineCore(Delegate del1, Delegate del2) {
		final RenderAxisLineHandler firstHandler = (RenderAxisLineHandler)del1;
		final RenderAxisLineHandler secondHandler = (RenderAxisLineHandler)del2;
		RenderAxisLineHandler ret;
		ret = new RenderAxisLineHandler() {
			public void invoke(AxisRenderingParametersBase parameters) {
				for (int it = 0; it < this.getDelegateList().size(); it++) {
					RenderAxisLineHandler handler = (RenderAxisLineHandler)this.getDelegateList().get(it);
					handler.invoke(parameters);
				}
			}
		};
		// The returned handler's delegate list is filled by combineLists from the two handlers,
		// and that list drives its invoke loop.
		combineLists(ret, firstHandler, secondHandler);
		return ret;
	}
	public Delegate removeCore(Delegate del1, Delegate del2) {
		final RenderAxisLineHandler firstHandler = (RenderAxisLineHandler)del1;
		final RenderAxisLineHandler secondHandler = (RenderAxisLineHandler)del2;
		RenderAxisLineHandler ret;
		ret = new RenderAxisLineHandler() {
			public void invoke(AxisRenderingParametersBase parameters) {
				for (int it = 0; it < this.getDelegateList().size(); it++) {
					RenderAxisLineHandler handler = (RenderAxisLineHandler)this.getDelegateList().get(it);
					handler.invoke(parameters);
				}
			}
		};
		removeLists(ret, firstHandler, secondHandler);
		// Returns null when firstHandler's delegate list is empty after removeLists; otherwise
		// returns the new handler.
		if (firstHandler.getDelegateList().size() < 1) {
			return null;
		}
		return ret;
	}
}

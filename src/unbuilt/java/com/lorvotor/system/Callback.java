package com.lorvotor.system;

import com.lorvotor.Delegate;

/**
 * Multicast no-argument callback. The combined or reduced instance runs each entry of its own
 * delegate list in order.
 */
public abstract class Callback extends Delegate {
	public abstract void invoke();
	/**
	 * Both arguments must be Callback instances; any other type throws ClassCastException.
	 */
	public Delegate combineCore(Delegate del1, Delegate del2) { 
		final Callback first  = (Callback)del1;
		final Callback second = (Callback)del2;
		final Callback ret    = new Callback() {
			public void invoke() {
				// The size is read each pass, so list changes during invocation are observed.
				for (int i = 0; i < getDelegateList().size(); i++) {
					Callback han = (Callback)getDelegateList().get(i);
					han.invoke();
				}
			}
		};
		Callback.combineLists(ret, first, second);
		return ret;
	}
	
	public Delegate removeCore(Delegate del1, Delegate del2) { 
		final Callback first  = (Callback)del1;
		final Callback second = (Callback)del2;
		final Callback ret    = new Callback() {
			public void invoke() {
				for (int i = 0; i < getDelegateList().size(); i++) {
					Callback han = (Callback)getDelegateList().get(i);
					han.invoke();
				}
			}
		};
		Callback.removeLists(ret, first, second);
		// The check is on first's list, not ret's; when first has no entries, null is returned.
		if (first.getDelegateList().size() < 1) { return null; }
		return ret;
	}
}

package com.lorvotor.system;

import com.lorvotor.Delegate;

/**
 * Multicast no-argument delegate. Combining and removing build a new Action whose invoke runs each
 * entry of its own delegate list in order.
 */
public abstract class Action extends Delegate {
	public abstract void invoke();
	/**
	 * Both arguments are cast to Action, so passing any other Delegate subtype throws
	 * ClassCastException.
	 */
	public Delegate combineCore(Delegate del1, Delegate del2) { 
		final Action first  = (Action)del1;
		final Action second = (Action)del2;
		final Action ret    = new Action() {
			public void invoke() {
				// The size is read on every pass, so a list changed during a call changes how many
				// entries run.
				for (int i = 0; i < getDelegateList().size(); i++) {
					Action han = (Action)getDelegateList().get(i);
					han.invoke();
				}
			}
		};
		// The list that ret's invoke walks is filled here, after ret is built and before it is
		// returned.
		Action.combineLists(ret, first, second);
		return ret;
	}
	
	public Delegate removeCore(Delegate del1, Delegate del2) { 
		final Action first  = (Action)del1;
		final Action second = (Action)del2;
		final Action ret    = new Action() {
			public void invoke() {
				for (int i = 0; i < getDelegateList().size(); i++) {
					Action han = (Action)getDelegateList().get(i);
					han.invoke();
				}
			}
		};
		Action.removeLists(ret, first, second);
		// The check is on first's list, not on ret's; null is returned when first holds no
		// entries.
		if (first.getDelegateList().size() < 1) { return null; }
		return ret;
	}
}

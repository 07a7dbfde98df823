/*
 * Typed multicast delegate for financial events. Combining or removing handlers yields a new node
 * whose invoke runs each delegate in its delegate list in list order, and the base class's
 * combineLists or removeLists fills that list.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Delegate;

/**
 * Handler for all financial-related events.
 */
public abstract class FinancialEventHandler extends Delegate {
	public abstract void invoke(Object sender, FinancialEventArgs e);

	public Delegate combineCore(final Delegate dele1, final Delegate dele2) {
				
		FinancialEventHandler typedDele1 = (FinancialEventHandler)dele1;
		FinancialEventHandler typedDele2 = (FinancialEventHandler)dele2;
		FinancialEventHandler newNode = new FinancialEventHandler() {
			@Override
			public void invoke(Object sender, FinancialEventArgs e) {
				for (int i = 0; i < getDelegateList().size(); i++) {
					((FinancialEventHandler)getDelegateList().get(i)).invoke(sender, e);
				}
			}
		};
		combineLists(newNode, typedDele1, typedDele2);

		return newNode;
	}
	

	/**
	 * Returns null rather than the new node when head1's delegate list is empty after removeLists,
	 * so callers receive null in that case.
	 */
	public Delegate removeCore(final Delegate head1, final Delegate head2) {
		FinancialEventHandler typeHead1 = (FinancialEventHandler)head1;
		FinancialEventHandler typeHead2 = (FinancialEventHandler)head2;
		FinancialEventHandler newNode;
		newNode = new FinancialEventHandler() {
			@Override
			public void invoke(Object sender, FinancialEventArgs e) {
				for (int i = 0; i < getDelegateList().size(); i++) {
					((FinancialEventHandler)getDelegateList().get(i)).invoke(sender, e);
				}
			}
		};
		removeLists(newNode, typeHead1, typeHead2);

		if (typeHead1.getDelegateList().size() < 1)
			return null;

		return newNode;
	}
}

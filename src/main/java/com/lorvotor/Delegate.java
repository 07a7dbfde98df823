/*
 * Lets delegates be combined and removed: combine and remove settle null operands and pass the
 * rest to combineCore and removeCore on the first delegate, whose result is cast back to the
 * caller's type. The protected helpers fill a target's delegate list, where a delegate with an
 * empty list counts as one entry and one with entries contributes those entries.
 */
package com.lorvotor;

import java.util.ArrayList;
import java.util.List;

public class Delegate {
    
    	@SuppressWarnings("unchecked")
    	public static <T extends Delegate> T combine(T del1, T del2)
    	{
    		if (del1 == null && del2 == null)
    			return null;
    		if (del1 == null)
    			return del2;
    		if (del2 == null)
    			return del1;
    		
    		return (T)del1.combineCore(del1, del2);
    	}
    	
    	@SuppressWarnings("unchecked")
    	public static <T extends Delegate> T remove(T del1, T del2)
    	{
    		if (del1 == null && del2 == null)
    			return null;
    		// Removing from null gives null; removing null leaves the first delegate as it is.
    		if (del1 == null)
    			return null;
    		if (del2 == null)
    			return del1;
    		
    		return (T)del1.removeCore(del1, del2);
    	}
    	
    	public Delegate combineCore(Delegate del1, Delegate del2)
    	{
    		return null;
    	}
    	
    	public Delegate removeCore(Delegate del1, Delegate del2)
    	{
    		return null;
    	}
    	
    	/**
    	 * Holds the delegates this one stands for; it is empty for a single delegate, which the
    	 * helpers then add as itself.
    	 */
    	private List<Delegate> _delegateList = new ArrayList<Delegate>();
    	
    	public List<Delegate> getDelegateList()
    	{
    		return this._delegateList;
    	}
    	
    	/**
    	 * Appends del1's entries, then del2's, to target; e.g. a list [a, b] combined with a
    	 * single c gives [a, b, c], with duplicates kept.
    	 */
    	protected static void combineLists(Delegate target, Delegate del1, Delegate del2)
    	{
    		if (del1.getDelegateList().size() > 0)
    		{
    			for (int i = 0; i < del1.getDelegateList().size(); i++)
    			{
    				target.getDelegateList().add(del1.getDelegateList().get(i));
    			}
    		}
    		else
    		{
    			target.getDelegateList().add(del1);
    		}
    		if (del2.getDelegateList().size() > 0)
    		{
    			for (int i = 0; i < del2.getDelegateList().size(); i++)
    			{
    				target.getDelegateList().add(del2.getDelegateList().get(i));
    			}
    		}
    		else
    		{
    			target.getDelegateList().add(del2);
    		}
    	}
    	
    	/**
    	 * Copies del1's entries into target as combineLists does, then drops every target entry
    	 * whose class equals that of any del2 entry, or of del2 itself when its list is empty;
    	 * matching is by class, so all entries of that class go, not just one.
    	 */
    	protected static void removeLists(Delegate target, Delegate del1, Delegate del2)
    	{
    		if (del1.getDelegateList().size() > 0)
    		{
    			for (int i = 0; i < del1.getDelegateList().size(); i++)
    			{
    				target.getDelegateList().add(del1.getDelegateList().get(i));
    			}
    		}
    		else
    		{
    			target.getDelegateList().add(del1);
    		}
    		if (del2.getDelegateList().size() > 0)
    		{
    			for (int i = 0; i < del2.getDelegateList().size(); i++)
    			{
    				for (int j = 0; j < target.getDelegateList().size(); j++)
    				{
    					if (target.getDelegateList().get(j).getClass().equals(del2.getDelegateList().get(i).getClass()))
    					{
    						// Removing at j shifts the next entry into j, so j steps back to check
    						// it.
    						target.getDelegateList().remove(j);
    						j--;
    					}
    				}
    			}
    		}
    		else
    		{
    			for (int j = 0; j < target.getDelegateList().size(); j++)
				{
					if (target.getDelegateList().get(j).getClass().equals(del2.getClass()))
					{
						target.getDelegateList().remove(j);
						j--;
					}
				}
    		}
    	}

}

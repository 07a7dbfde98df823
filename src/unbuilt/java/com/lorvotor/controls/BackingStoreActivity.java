/*
 * Describes one recorded activity: a localization key with up to two ordered string parameters for
 * its text, plus a list of analytics events built at construction. Each constructor first builds a
 * single analytics event through one of the createAnalyticsLog overloads, then sets the key and
 * the parameters. The factory method and addNotificationTemplateInfo adjust an instance after it
 * is built. The static strings are shared constants for localization parameters, and getEmpty
 * hands out one shared instance with neither a description nor a key.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

/**
 * BackingStoreActivity
 * @hidden 
 */
public class BackingStoreActivity
{
	public String localizationKey;
	
	public static String localizationParameterMemberPrefix = "member:";
	public static String localizationParameterMemberListPrefix = "memberl:";
	public static String localizationParameterMemberSetPrefix = "memberset:";
	public static String localizationParameterDocTypeLowerPrefix = "dtl:";
	/**
	 * const {string} 
	 * @memberof BackingStoreActivity
	 * @static
	 */
	public static String localizationParameterLocKeyPrefix = "[LOC]";
	/**
	 * const {string} 
	 * @memberof BackingStoreActivity
	 * @static
	 */
	public static String localizationParameterDatePlaceHolder = "[DATE]";
	/**
	 * const {string} 
	 * @memberof BackingStoreActivity
	 * @static
	 */
	public static String localizationParameterDurationPlaceHolder = "[DUR]";
	/**
	 * const {string} 
	 * @memberof BackingStoreActivity
	 * @static
	 */
	public static String localizationParameterDurationFromPlaceHolder = "[DURFROM]";
	
	public static String localizationParameterDateTimePlaceHolder = "[DT]"; // this is specific for date/times
	public static String localizationParameterDateTimeFromPlaceHolder = "[DTFROM]"; // this is specific for date/time range
	
	//We keep a cached version of an instance that is not related to any activity for 'all actvities'.
	static BackingStoreActivity _empty;
	/**
	 * The instance is created on the first call and reused afterwards, so every caller shares, and
	 * can mutate, the same object.
	 */
	public static BackingStoreActivity getEmpty()
	{
		if (_empty == null)
		{
			_empty = new BackingStoreActivity(null, null);
		}
		return _empty;
	}
	
	public ArrayList localizationParams;
	public ArrayList googleAnalyticsActivities;
	
	public String summaryLocalizationKey;
	public String youSpecificLocalizationKey;
	public String aboutYouSpecificTextLocalizationKey;
	public CPJSONObject summary;
	
	public long activtyDateValue;
	public boolean activtyDateIsLocal;
	public long activtyDateFromValue;
	public boolean activtyDateFromIsLocal;
	public long activtyDurationValue;
	public long activtyDurationFromValue;
	public String overrideUserId;
	
	public String notificationTemplateKey;
	public CPJSONObject noficationTemplateMessageParameters;
	public String notificationItemID;
	
	public BackingStoreActivity(String logDescription, String locKey)
	{
		// The description may be null, as it is for getEmpty; one analytics event is still created
		// either way.
		this.createAnalyticsLog(logDescription, null);
		
		this.localizationKey = locKey;
		this.localizationParams = new ArrayList();
	}
	
	public BackingStoreActivity(String analyticsLabel, String locKey, String p1)
	{
		this.createAnalyticsLog(analyticsLabel, null);
		
		this.localizationKey = locKey;
		
		this.localizationParams = new ArrayList();
		
		if (p1 != null)
		{
			this.localizationParams.add(p1);
		}
	}
	
	
	
	public BackingStoreActivity(String analyticsLabel, String locKey, String p1, String p2)
	{
		this.createAnalyticsLog(analyticsLabel, null);
		this.localizationKey = locKey;
		
		this.localizationParams = new ArrayList();
		
		// p2 is added only when p1 is present, so a lone p2 is dropped and the list never holds p2
		// at index 0.
		if (p1 != null)
		{
			this.localizationParams.add(p1);
			
			if (p2 != null)
			{
				this.localizationParams.add(p2);
			}
		}
	}
	
	public BackingStoreActivity(String analyticsAction, String analyticsLabel, String locKey, String p1, String p2)
	{
		// The first argument fills the category parameter of the three-argument
		// createAnalyticsLog, and the label becomes its description.
		this.createAnalyticsLog(analyticsAction, analyticsLabel, null);
		this.localizationKey = locKey;
		
		this.localizationParams = new ArrayList();
		
		if (p1 != null)
		{
			this.localizationParams.add(p1);
			
			if (p2 != null)
			{
				this.localizationParams.add(p2);
			}
		}
	}
	
	public BackingStoreActivity(String analyticsAction, String analyticsLabel, String analyticsValueDesc, String locKey, String p1, String p2)
	{
		this.createAnalyticsLog(analyticsAction, analyticsLabel, null, analyticsValueDesc);
		this.localizationKey = locKey;
		
		this.localizationParams = new ArrayList();
		
		if (p1 != null)
		{
			this.localizationParams.add(p1);
			
			if (p2 != null)
			{
				this.localizationParams.add(p2);
			}
		}
	}
	
	public BackingStoreActivity(String analyticsCategory, String analyticsAction, String analyticsLabel, String analyticsValueDesc, String locKey, String p1, String p2)
	{
		// All four analytics strings are passed through, and the event's value is left null.
		this.createAnalyticsLog(analyticsCategory, analyticsAction, analyticsLabel, null, analyticsValueDesc);
		this.localizationKey = locKey;
		
		this.localizationParams = new ArrayList();
		
		if (p1 != null)
		{
			this.localizationParams.add(p1);
			
			if (p2 != null)
			{
				this.localizationParams.add(p2);
			}
		}
	}
	
	
	/**
	 * Starts from the two-argument constructor, whose generated event is then discarded by
	 * swapping in gaas. When p1 is null the empty list from the constructor is kept; otherwise a
	 * new list holds p1 and, only if present, p2.
	 */
	public static BackingStoreActivity createBackingStoreActivityForAnalytics(ArrayList gaas, String localizationKey, String p1, String p2)
	{
		BackingStoreActivity nbsa = new BackingStoreActivity(null, localizationKey);
		
		nbsa.googleAnalyticsActivities = gaas;
		
		if (p1 != null)
		{
			nbsa.localizationParams = new ArrayList();
			nbsa.localizationParams.add(p1);
			if (p2 != null)
			{
				nbsa.localizationParams.add(p2);
			}
		}
		return nbsa;
	}
	
	private void createAnalyticsLog(String logDescription, Number analyticsValue)
	{
		this.createAnalyticsLog(null, logDescription, analyticsValue);
	}
	
	/**
	 * Each overload replaces googleAnalyticsActivities with a fresh one-element list, so only the
	 * event from the latest call survives.
	 */
	private void createAnalyticsLog(String analyticsCategory, String logDescription, Number analyticsValue)
	{
		GoogleAnalyticsActivity ga = new GoogleAnalyticsActivity(logDescription, analyticsValue, analyticsCategory);
		this.googleAnalyticsActivities = new ArrayList();
		this.googleAnalyticsActivities.add(ga);
	}
	
	private void createAnalyticsLog(String analyticsCategory, String logDescription, Number analyticsValue, String analyticsValueDesc)
	{
		GoogleAnalyticsActivity ga = new GoogleAnalyticsActivity(logDescription, analyticsValue, analyticsValueDesc, analyticsCategory);
		this.googleAnalyticsActivities = new ArrayList();
		this.googleAnalyticsActivities.add(ga);
	}
	
	private void createAnalyticsLog(String analyticsCategory, String analyticsAction, String logDescription, Number analyticsValue, String analyticsValueDesc)
	{
		// The action argument goes last to the GoogleAnalyticsActivity constructor, after the
		// value description.
		GoogleAnalyticsActivity ga = new GoogleAnalyticsActivity(analyticsCategory, logDescription, analyticsValue, analyticsValueDesc, analyticsAction);
		this.googleAnalyticsActivities = new ArrayList();
		this.googleAnalyticsActivities.add(ga);
	}
	
	/**
	 * Sets the fields on the given instance and returns that same instance, so the call can wrap a
	 * constructor call; activity must not be null.
	 */
	public static BackingStoreActivity addNotificationTemplateInfo(BackingStoreActivity activity, String templateKey, CPJSONObject messageParams) {
		activity.notificationTemplateKey = templateKey;
		activity.noficationTemplateMessageParameters = messageParams;
		return activity;
	}
}

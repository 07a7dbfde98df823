/*
 * Token state whose refresh requests come either from the EMTokenStateRefreshFactory registered
 * for a context or from a given factory.
 */
package com.lorvotor.controls;

public class EMTokenState extends TokenState {

	 public EMTokenState()
	    {
	        // Uses the factory registered for the null context id.
	        super(EMTokenStateRefreshFactory.instance());
	    }

	    public EMTokenState(String contextId)
	    {
	        super(EMTokenStateRefreshFactory.instance(contextId));
	    }

	    public EMTokenState(String contextId, IRequestFactory requestFactory)
	    {
	        super(requestFactory);
	    }
}

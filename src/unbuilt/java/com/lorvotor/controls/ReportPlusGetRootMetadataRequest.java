/*
 * Sends a POST to the "dashboard/editor/datasource/getroot" action for one data source and returns
 * the reply's values as a list to the base request's callbacks.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

public class ReportPlusGetRootMetadataRequest extends ReportPlusRequestBase
{
	public ReportPlusGetRootMetadataRequest(String contextId, CPJSONObject dataSource, RequestSuccessBlock onSuccess, RequestErrorBlock onError)
	{
		super(contextId, "GetRootMetadata", onSuccess, onError);
		_dataSource = dataSource;
	}
	
	private CPJSONObject _dataSource;

	//#region Overrides
	public String resolveAction() {	return "dashboard/editor/datasource/getroot";	}
	public SessionHTTPMethod resolveHTTPMethod() {	return SessionHTTPMethod.POST;	}
	
	public String resolvePostContent()
	{
		// The body has one key, "dataSource", holding the constructor's object.
		CPJSONObject args = new CPJSONObject();
		args.setJSONForKey("dataSource", _dataSource);
		
		return args.convertToString();
	}

	public Object processJSONResponse(CPJSONObject JSONObject)
	{
		// Only the "values" list from the response is passed on.
		ArrayList result = JSONObject.resolveListForKey("values");
		
		return result;
	}
	//#endregion
}

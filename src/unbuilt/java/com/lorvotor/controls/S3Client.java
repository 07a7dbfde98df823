/*
 * Builds S3 REST requests through an AmazonClient to list buckets, list the objects under a prefix
 * one folder level at a time, and download an object to a file. Every request takes its URL from
 * requestBuilder and s3Url, using the client's region and, when a bucket is given, a bucket host
 * prefix. XML responses are parsed into plain ArrayLists: bucket names, or HashMaps with Key, Name
 * and IsFolder entries that objectName, key and isFolder read back. listObjectsPage creates a
 * RequestWrapper and one results list that every page shares. After each page, the success handler
 * either delivers the results or puts the next page's request into the same wrapper and executes
 * it.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

public class S3Client
{
	// Response parsing
	private static String oBJECT_NAME = "Name";
	/**
	 * These keys are written by objectV2 and read by objectName, key and isFolder, so both sides
	 * must use the same strings.
	 */
	private static String oBJECT_KEY = "Key";
	private static String oBJECT_IS_FOLDER = "IsFolder";
	
	/// AmazonClient used to build the S3 requests
	private AmazonClient amazonClient;
	
	/// Init with AmazonClient
	public S3Client(AmazonClient amazonClient)
	{
		this.amazonClient = amazonClient;
	}
	
	/*********************/
	///   Bucket calls
	/*********************/
	
	/** Lists current buckets
	 * @param successBlock receives an ArrayList with the bucket names
	 * @return Request object */
	public Request listBuckets(final ObjectBlock successBlock, CloudErrorBlock errorBlock)
	{
		return requestBuilder(null)
				.setResponseType(SessionResponseType.XML)
				.setSuccessHandler(new ObjectBlock() { public void invoke(Object xmlResponse) {
					// bucketNames returns an empty list when the response has no Buckets element.
					successBlock.invoke(bucketNames(xmlResponse));
				}})
				.setErrorHandler(errorBlock)
				.build();
	}

	/*********************/
	///   Objects calls
	/*********************/
	
	/** List bucket objects
	 * @param bucketName Bucket name
	 * @param prefix current folder prefix, relative within bucket
	 * @param successBlock receives an ArrayList of HashMaps with the key, name and folder flag of each object
	 * @return Request object */
	public Request listObjects(String bucketName, String prefix, int limit, final ObjectBlock successBlock, final CloudErrorBlock errorBlock)
	{
		// maxKeys 0 leaves out the max-keys parameter, so the server picks the page size; limit
		// still controls when paging stops.
		return listObjectsPage(bucketName, prefix, limit, 0, successBlock, errorBlock);
	}
	
	public Request listObjectsPage(final String bucketName, final String prefix, final int limit, final int maxKeys, final ObjectBlock successBlock, final CloudErrorBlock errorBlock)
	{
		// The wrapper is created first so that each page's handler can receive it and swap in the
		// next page's request.
		final RequestWrapper requestWrapper = new RequestWrapper();
		
		// A null token makes this the first page; the new ArrayList collects entries from every
		// page that follows.
		requestWrapper.setRequest(listObjects(bucketName, prefix, limit, maxKeys, null, new ArrayList(), requestWrapper, successBlock, errorBlock));
		
		return requestWrapper;
	}
	
	/**
	 * Listing request with handling of truncated responses.
	 * Follows continuation tokens by placing the next page request in the same wrapper.
	 */
	private Request listObjects(final String bucketName, final String prefix, final int limit, final int maxKeys, String nextToken, final ArrayList results, final RequestWrapper requestWrapper, final ObjectBlock successBlock, final CloudErrorBlock errorBlock)
	{
		S3Client strongMe = this;
		
		// Builds the bucket URL and appends the query string with the prefix, the optional page
		// size and the optional continuation token.
		return requestBuilder(bucketName)
				.appendStringToURL(listObjectsQueryString(prefix, maxKeys, nextToken))
				.setResponseType(SessionResponseType.XML)
				.setSuccessHandler(new ObjectBlock() { public void invoke(Object xmlResponse) {
					strongMe.listObjects_Response(bucketName, prefix, limit, maxKeys, results, requestWrapper, successBlock, errorBlock, xmlResponse);
				}})
				.setRequestErrorBlock(new RequestErrorBlock() { public void invoke(RequestBase request, CloudError error) {
					// Listing errors go through processError instead of straight to errorBlock, so
					// a wrong-region response gets a region hint; listBuckets and getObject pass
					// errors on unchanged.
					S3Client.processError((GenericRequest)request, error, errorBlock);
				}})
				.build();
	}
	
	private static void processError(GenericRequest req, CloudError e, CloudErrorBlock errorBlock)
	{
		// A 301 with an x-amz-bucket-region header replaces the message; for example, header
		// "eu-west-1" gives "Please use region eu-west-1 to access this bucket". Other errors
		// reach errorBlock unchanged.
		if (req.getResponseStatusCode() == 301)
		{
			String bucketRegion = (String)req.getResponseHeaders().get("x-amz-bucket-region");
			
			if (bucketRegion != null)
			{
				e.setErrorMessage("Please use region " + bucketRegion + " to access this bucket");
			}
		}
		
		errorBlock.invoke(e);
	}
	
	private void listObjects_Response(final String bucketName, final String prefix, final int limit, final int maxKeys, final ArrayList results, final RequestWrapper requestWrapper, final ObjectBlock successBlock, final CloudErrorBlock errorBlock, Object xmlResponse)
	{
		S3Client strongMe = this;
		
		// Adds this page's mapped entries to the list shared by all pages of this listing.
		ArrayUtility.addToCPReadOnlyList(results, objectsV2(xmlResponse, prefix));
		
		String nextNextToken = nextContinuationToken(xmlResponse);
		
		// Paging stops when there is no token or when results exceed limit, and the list is not
		// trimmed. For example, with limit 100 and pages of 100 entries, the size after page one
		// is 100, which is not greater than 100, so page two is fetched; the size then reaches 200
		// and the 200 entries are delivered.
		if (nextNextToken == null || results.size() > limit)
		{
			successBlock.invoke(results);
		}
		else
		{
			// Replacing the request in the wrapper keeps the caller's handle pointing at the page
			// now in flight; the new request is executed at once, since no caller will do so.
			requestWrapper.setRequest(strongMe.listObjects(bucketName, prefix, limit, maxKeys, nextNextToken, results, requestWrapper, successBlock, errorBlock));
			requestWrapper.getRequest().execute();
		}
	}
	
	/** Downloads contents of an object to a local file
	 * @param bucketName Bucket name
	 * @param key Object key within the bucket
	 * @return Request object */
	public Request getObject(String bucketName, String key, FileDownloadedBlock success, CloudErrorBlock errorBlock)
	{
		// The key becomes the URL path, encoded with the second argument true, unlike query
		// values, which use false.
		return requestBuilder(bucketName)
				.appendStringToURL(AWS4Signer.urlEncode(key, true))
				.setFileDownloadedHandler(success)
				.setErrorHandler(errorBlock)
				.build();
	}
	
	/*********************/
	///   Helper methods
	/*********************/
	
	/// Helper callback, which extracts buckets names to array
	private static ArrayList bucketNames(Object xmlResponse)
	{
		NativeXmlProxy xmlDoc = (NativeXmlProxy)xmlResponse;
		NativeXmlElementProxy e = xmlDoc.findFirstElementByName("Buckets");
		ArrayList result = new ArrayList();
		
		if  (e != null) 
		{
			// Each child of Buckets is expected to have a Name child whose text is collected.
			ArrayList children = e.getChildNodes();
			
			for( int i = 0; i < children.size(); i++ )
			{
				NativeXmlElementProxy bucket = (NativeXmlElementProxy) children.get(i);
				NativeXmlElementProxy name = (NativeXmlElementProxy)bucket.findFirstChildByName("Name");

				result.add(name.getElementText());
			}
		}
		
		return result;
	}
	
	private static ArrayList objectsV2(Object xmlResponse, final String prefix)
	{
		NativeXmlProxy xml = (NativeXmlProxy)xmlResponse;
		NativeXmlElementProxy root = xml.getXmlRootElement();
		// Every child of the root is mapped, including elements that are not entries; objectV2
		// returns null for those.
		ArrayList childs = root.getChildNodes();
		
		return ArrayUtility.<Object>map(childs, new ObjectForObjectBlock() {
			public Object invoke(Object element)
			{
				NativeXmlElementProxy entry = (NativeXmlElementProxy) element;

				return objectV2(entry, prefix);
			}
			
		}, true);
	}
	
	private static HashMap objectV2(NativeXmlElementProxy entry, String prefix)
	{
		String elementName = entry.getElementName();
		HashMap res = new HashMap();
		String path = null;
		boolean isFolder = false;
		
		// Contents elements are files with a Key; CommonPrefixes elements are folders with a
		// Prefix.
		if ("Contents".equals(elementName))
		{
			path = entry.findFirstChildByName("Key").getElementText();
		}
		else if ("CommonPrefixes".equals(elementName))
		{
			isFolder = true;
			path = entry.findFirstChildByName("Prefix").getElementText();
		}
		
		// Any other element name leaves path null and yields no entry.
		if (path == null) return null;
		
		// Strips the listing prefix to get the display name; for example, prefix "photos/" and
		// path "photos/2020/" give "2020/", and the trailing slash is then removed to give "2020".
		String name = NativeStringUtility.substringToIndex(path, prefix == null ? 0 : prefix.length(), path.length());
		
		if (NativeStringUtility.endsWith(name, "/") && path.length() > 0)
		{
			name = NativeStringUtility.substringToIndex(name, 0, name.length() - 1);
		}
		// An entry whose path equals the prefix, such as the folder marker "photos/" itself,
		// leaves an empty name and yields null.
		if (CPStringUtility.isNullOrEmpty(name)) return null;
		
		res.put(oBJECT_KEY, path);
		res.put(oBJECT_NAME, name);
		res.put(oBJECT_IS_FOLDER, isFolder);

		return res;
	}

	private static String nextContinuationToken(Object xmlResponse)
	{
		NativeXmlProxy xml = (NativeXmlProxy)xmlResponse;
		// The element is missing on the last page, so null here ends paging in
		// listObjects_Response.
		NativeXmlElementProxy nextElem = xml.findFirstElementByName("NextContinuationToken");

		if (nextElem == null) return null;

		return nextElem.getElementText();
	}
	
	private HttpRequestBuilder requestBuilder(String bucketName)
	{
		// "s3" names the service for the builder that the AmazonClient creates; the region comes
		// from the same client.
		return amazonClient.createRequestBuilder("s3").setURL(s3Url(bucketName, amazonClient.getRegion()));
	}
	
	private static String s3Url(String bucketName, String region)
	{
		String url = "https://";
		
		if (bucketName != null) url += bucketName + ".";
		
		url += "s3." + region + ".amazonaws.com/";
		
		return url;
	}
	
	private static String listObjectsQueryString(String prefix, int maxKeys, String nextToken)
	{
		// delimiter "/" (encoded as %2F) groups keys below the next slash into CommonPrefixes, and
		// list-type=2 selects ListObjectsV2, whose pages are chained with continuation tokens.
		String q = "?delimiter=%2F&list-type=2";
		
		// A null or empty prefix lists the top level of the bucket.
		if (!CPStringUtility.isNullOrEmpty(prefix))
		{
			q += "&prefix=" + AWS4Signer.urlEncode(prefix, false);
		}
		
		if (nextToken != null)
		{
			q += "&continuation-token=" + AWS4Signer.urlEncode(nextToken, false);
		}
		
		// Zero or negative values leave out max-keys.
		if (maxKeys > 0)
		{
			q += "&max-keys=" + maxKeys;
		}
		
		return q;
	}
	
	public static String objectName(HashMap o)
    {
        return (String)o.get(oBJECT_NAME);
    }
	
	public static String key(HashMap o)
	{
		return (String)o.get(oBJECT_KEY);
	}
	
	public static boolean isFolder(HashMap o)
    {
        // Unboxes the stored Boolean; objectV2 always sets this key, but a map without it would
        // throw a NullPointerException here.
        return (boolean)(Boolean)o.get(oBJECT_IS_FOLDER);
    }
}

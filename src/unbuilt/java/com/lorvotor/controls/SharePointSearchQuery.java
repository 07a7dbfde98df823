/*
 * Adds a searchSites flag that restricts search results to sites.
 */
package com.lorvotor.controls;

public class SharePointSearchQuery extends SearchQuery {

    public boolean searchSites;
}

/*
 * Marker interface with no members, visible only inside this package.
 */
package com.lorvotor.controls;

interface DataSourcePlaceholderItem {

}

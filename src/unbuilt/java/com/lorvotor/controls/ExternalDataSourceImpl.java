/*
 * A package-private implementation of IExternalDataSource that declares no members of its own.
 */
package com.lorvotor.controls;

class ExternalDataSourceImpl implements IExternalDataSource {
}

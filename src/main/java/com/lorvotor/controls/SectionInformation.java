/*
 * Exposes a section's starting index and an untyped key object.
 */
package com.lorvotor.controls;

/** @hide @internal */
public interface SectionInformation
{
	int getStartIndex();
	Object getSectionKey();

}

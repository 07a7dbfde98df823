package com.lorvotor.controls;

/**
 * This is a JSON object that describes one uploaded part. The values are stored under the keys
 * part_id, offset, size and sha1.
 */
public class UploadedPart extends CPJSONObject {

    /**
     * Main constructor for the object, building it up via the given parameters.
     */
    public UploadedPart(String partId, int offset, int size, String sha1) {
        setValueForKey("part_id", partId);
        setValueForKey("offset", offset);
        setValueForKey("size", size);
        setValueForKey("sha1", sha1);
    }

    /**
     * Returns the part_id as a string.
     */
    public String getPartId() {
        return resolveStringForKey("part_id");
    }

    /**
     * Returns the offset as a string.
     */
    public String getOffset() {
        // Offset is stored as an int but is read back through the string resolver.
        return resolveStringForKey("offset");
    }

    /**
     * Returns the size as an int.
     */
    public int getSize() {
        // The size is read through the unsigned long resolver and returned as an int.
        return resolveULongForKey("size");
    }

    /**
     * Returns the SHA1 as a string.
     */
    public String getSHA1() {
        return resolveStringForKey("sha1");
    }
}

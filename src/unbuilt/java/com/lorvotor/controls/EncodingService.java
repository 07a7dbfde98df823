/*
 * Keeps a fixed table from charset names to display spellings and a lookup that turns a charset
 * name into an Encoding object. The table is filled once in a static initializer. The lookup tests
 * the name against two literals and never reads the table.
 */
package com.lorvotor.controls;

// Provides encoding translation functionality.
class EncodingService 
{


    /**
     * Keys are stored charset names and values are the spellings meant for display, for example
     * "shift_jis" maps to "Shift_JIS". Several entries, such as "UTF-8", map a name to itself.
     */
    public static Dictionary__2<String, String> encodingFriendlyNames = new Dictionary__2<String, String>(new TypeInfo(String.class), new TypeInfo(String.class));
    /**
     * Runs once when the class is loaded, so the table is complete before any caller reads it.
     */
    static
    {
        encodingFriendlyNames.setItem("Cp437", "CP437");
        encodingFriendlyNames.setItem("iso-8859-1", "ISO-8859-1");
        encodingFriendlyNames.setItem("iso-8859-2", "ISO-8859-2");
        encodingFriendlyNames.setItem("iso-8859-3", "ISO-8859-3");
        encodingFriendlyNames.setItem("iso-8859-4", "ISO-8859-4");
        encodingFriendlyNames.setItem("iso-8859-5", "ISO-8859-5");
        encodingFriendlyNames.setItem("iso-8859-6", "ISO-8859-6");
        encodingFriendlyNames.setItem("iso-8859-7", "ISO-8859-7");
        encodingFriendlyNames.setItem("iso-8859-8", "ISO-8859-8");
        encodingFriendlyNames.setItem("iso-8859-9", "ISO-8859-9");
        encodingFriendlyNames.setItem("iso-8859-11", "ISO-8859-11");
        encodingFriendlyNames.setItem("iso-8859-13", "ISO-8859-13");
        encodingFriendlyNames.setItem("iso-8859-15", "ISO-8859-15");
        encodingFriendlyNames.setItem("shift_jis", "Shift_JIS");
        encodingFriendlyNames.setItem("windows-1250", "Windows-1250");
        encodingFriendlyNames.setItem("windows-1251", "Windows-1251");
        encodingFriendlyNames.setItem("windows-1252", "Windows-1252");
        encodingFriendlyNames.setItem("windows-1256", "Windows-1256");
        encodingFriendlyNames.setItem("ISO-10646-UCS-2", "ISO-10646-UCS-2");
        encodingFriendlyNames.setItem("UTF-8", "UTF-8");
        encodingFriendlyNames.setItem("ISO646-US", "ISO646-US");
        encodingFriendlyNames.setItem("Big5", "Big5");
        encodingFriendlyNames.setItem("gb2312", "GB2312");
        encodingFriendlyNames.setItem("KSC5601", "KSC5601");
    }

    // Converts the given name of a character set to it's respective Encoding object.

    // The name of a character set.

    // An Encoding object.


    public static Encoding getEncoding(String name)
    {
        // Only the two names tested here produce an Encoding. A table name such as "iso-8859-1"
        // matches neither test.
        if (StringHelper.areEqual(name, "UTF-8"))
        {
            return Encoding.getUTF8();
        }
        else if (StringHelper.areEqual(name, "ISO-10646-UCS-2"))
        {
            // The UCS-2 name is answered with the Unicode encoding from Encoding.getUnicode.
            return Encoding.getUnicode();
        }

    // Any other name gives null, so callers must check the result before using it.
    return null;
    }
}

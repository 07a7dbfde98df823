package com.lorvotor.controls;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class NativeCoreUtility extends com.lorvotor.controls.NativeCoreUtilityBase {
    /**
     * Writes a message to the standard output.
     * @param message The message to write to the console.
     */
    public static void writeToConsole( String message)
    {
        System.out.println(message);

    }


    /**
     * This method zips the contents of the directory and saves
     * it in the path specified by the outputZipFile.
     * @param inputDirectory the directory whose contents need to be zipped.
     * @param outputZipFile The path of the zip file that will be generated.
     */
    public static boolean zipDirectoryContents(String inputDirectory, String outputZipFile)
    {
        // Only IOException is caught and turned into false; any other exception from the zip step
        // still reaches the caller.
        try {
            FileUtils.zipDirectory(inputDirectory, outputZipFile);
            return true;
        } catch (IOException e) {
            // The exception object fills the single placeholder, so the message depends on how the
            // active logger formats it.
            LoggerFactory.getInstance().getLogger().error("Zip directory failed with exception: {}", e);
            return false;
        }
    }

    public static int getLength(byte[] utf8Data){
        return utf8Data.length;
    }

    public static byte getByte(byte[] utf8Data, int index){
        return utf8Data[index];
    }

    public static InputStream getStreamFromString(String str){
        // getBytes() uses the platform default charset, so the stream holds UTF-8 only when that
        // default is UTF-8.
        InputStream _utf8Stream = new ByteArrayInputStream(str.getBytes());
        return _utf8Stream;
    }

    /**
     * Returns count bytes starting at index; if index + count runs past the array end, the copy is
     * padded with zeros rather than failing.
     */
    public static byte[] copyNativeData(byte[] utf8Data, int index, int count) {
        byte[] result;
        result = Arrays.copyOfRange(utf8Data, index,index + count);
        return result;
    }

}

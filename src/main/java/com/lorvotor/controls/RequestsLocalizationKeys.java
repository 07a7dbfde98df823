/*
 * Holds string values for drive sections, document kinds, column labels, cloud service and account
 * names, and path-search status text as static fields. Other code reads them by field name without
 * creating an instance. Some values are compact identifiers without spaces, such as "MyDrive", and
 * others are readable text with spaces, such as "My Drive".
 */
package com.lorvotor.controls;

public class RequestsLocalizationKeys
{
    /**
     * Section identifiers without spaces; myDriveFolderName and sharedWithMeFolderName below hold
     * the spaced forms of the first two.
     */
    public static String myDrive = "MyDrive";
    public static String sharedWithMe = "SharedWithMe";
    public static String starred = "Starred";
    public static String trash = "Trash";
    public static String sharedDrives = "SharedDrives";
    public static String myDriveFolderName = "My Drive";
    public static String sharedWithMeFolderName = "Shared With Me";
    /**
     * Document kind labels: single words for the Office and short Google kinds, two-word names for
     * the googleDoc, googleSheet and googleSlide fields.
     */
    public static String word = "Word";
    public static String excel = "Excel";
    public static String powerPoint = "PowerPoint";
    public static String docs = "Docs";
    public static String sheets = "Sheets";
    public static String slides = "Slides";
    public static String oneNote = "OneNote";
    public static String googleDoc = "Google Doc";
    public static String googleSheet = "Google Sheet";
    public static String googleSlide = "Google Slide";
    /**
     * Labels for ownership, type and location details of a file or folder.
     */
    public static String owner = "Owner";
    public static String type = "Type";
    public static String fileType =	"File Type";
    public static String folder = "Folder";
    public static String filePath = "File Path";
    public static String folderPath = "Folder Path";
    public static String fileLocation = "File Location";
    public static String locationPath = "Location Path";

    /**
     * Each account label is a service name followed by " Account"; the bare service names follow
     * at oneDrive.
     */
    public static String oneDriveAccount = "OneDrive Account";
    public static String sharePointAccount = "SharePoint Account";
    public static String dropboxAccount = "Dropbox Account";
    public static String boxAccount = "Box Account";
    public static String googleAccount = "Google Account";
    public static String oneDrive = "OneDrive";
    public static String oneDriveForBusiness = "OneDrive For Business";
    public static String sharePoint = "SharePoint";
    public static String dropbox = "Dropbox";
    public static String box = "Box";
    public static String google = "Google";

    /**
     * Status text for a path lookup; showProgressIcon is identifier-style like the section keys.
     */
    public static String pathNotFound = "Path not found";
    public static String searchingForPath = "Searching for path ...";
    public static String showProgressIcon = "ShowProgressIcon";
    
    
}

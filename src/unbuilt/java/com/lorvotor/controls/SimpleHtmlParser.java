package com.lorvotor.controls;

/**
 * The parser is a simple class for extracting metadata from a link
 */
public class SimpleHtmlParser
{
    /**
     * Cancels and pending and running requests for extracting metadata from webpages.
     */
    public void cancel() {
        // Only the latest request is tracked, so an earlier one started by this parser can no
        // longer be cancelled.
        if( _loadUrlRequest != null) {
            _loadUrlRequest.cancel();
        }
    }
    /**
     * Loads and extracts metadata from a webpage at the given url and returns it to the success handler
     * @param url An absolute uniquely identifable locator to the resource in question
     * @param successHandler Used to catch the results in a block
     * @param errorBlock Handles the error if one were to occur.
     */
    public void extractMetadataFromPage(String url, final ObjectBlock successHandler, final RequestErrorBlock errorBlock) {
        final String targetUrl = url;
        final ObjectBlock successCallback = successHandler;
        HtmlMetadata result = new HtmlMetadata();
        _loadUrlRequest = new LoadTextRequest(targetUrl,new RequestSuccessBlock() {
            public void invoke( RequestBase request, Object response ) {
                // A null response is passed to the success handler as null metadata, and
                // originalUrl is then left unset.
                HtmlMetadata htmlMetadata = extractMetadataFromString((String)response);
                if(htmlMetadata!=null) {
                    htmlMetadata.originalUrl = targetUrl;
                }
                successCallback.invoke(htmlMetadata);
            }
        }, errorBlock);
        _loadUrlRequest.execute();
    }
    private LoadTextRequest _loadUrlRequest;
    /**
     * Takes a string of html content and extracts any metadata and returns tehh metadata. This is used more for testing purposes. Use only with caution.
     * @param html The HTML content to extract the metadata from.
     * @return The metadata from the HTML string.
     */
    public HtmlMetadata extractMetadataFromString(String html) {
        HtmlReader reader = new HtmlReader(new CPStringStream(html));
        return extractMetadataFromReader(reader);
    }

    /**
     * Extracts the metadata from the reader passed in so that it can work on both a string and a live connection
     * @param reader The htmlReader to be parsed
     * @return An htmlMetadata object holding whatever metadata could be extracted.
     */
    public HtmlMetadata extractMetadataFromReader(HtmlReader reader) {
        HtmlMetadata result = new HtmlMetadata(); //Assumes failure, and adds pieces of metadata as possible

        String backupFavIconUrl = null;
        String smallSizeBackupFavIconUrl = null;
        // Starts above any real icon size so the first sized icon always wins; lower sizes then
        // replace it while still at least targetSize.
        int size = 10000; //Assume large image it there is no size hint so it has lowest priority
        int targetSize = 32;
        while( reader.readNextHtmlElement() ){
            // The first title tag wins here, but an og:title meta later overrides it.
            if( result.title == null && "title".equals(reader.getElement().tagName)) {
                result.title = reader.getElement().content;
            }
            else if( result.imageUrl == null && "img".equals( reader.getElement().tagName ) ) {
                HtmlProperty srcProperty = reader.getElement().findPropertyByName("src");
                if( srcProperty !=null && srcProperty.value != null ) {
                    String imageName = srcProperty.value.toLowerCase();
                    // Only .jpg or .png sources count, matched anywhere in the lowercased src, so
                    // "a.png?x=1" qualifies.
                    if( NativeStringUtility.contains(imageName, ".jpg") || NativeStringUtility.contains(imageName, ".png")  ) {
                        result.imageUrl = srcProperty.value;
                    }
                }
            }
            //This is a very breakable piece of code.  The FavIcon could show up with multiple values for the rel property (since it is space seperated.)
            //  I am going to take a shortcut here and assume that a rel value of "shortcut icon" /icon is the favIcon
            else if( result.favIconUrl == null && "link".equals( reader.getElement().tagName ) ) {
                HtmlProperty relProperty = reader.getElement().findPropertyByName("rel");
                if( relProperty !=null && relProperty.value != null ) {
                    // The whole rel value must equal "shortcut icon"; other token orders or extra
                    // tokens are not recognised.
                    if( relProperty.value.toLowerCase().equals("shortcut icon") ) {
                        HtmlProperty imgUrl = reader.getElement().findPropertyByName("href");
                        if( imgUrl != null ) {
                            if( imgUrl.value != null ) {
                                result.favIconUrl = imgUrl.value;
                            }
                        }
                    }
                    else if( relProperty.value.toLowerCase().equals("icon") ) {
                        HtmlProperty imgUrl = reader.getElement().findPropertyByName("href");
                        HtmlProperty imgSize = reader.getElement().findPropertyByName("sizes");
                        if( imgUrl != null ) {
                            // Stops looking once an icon of exactly targetSize was found, since
                            // size can then no longer exceed it.
                            if( imgUrl.value!= null && size > targetSize ) {
                                if( imgSize != null) {
                                    // Takes the width from a "sizes" hint such as "48x48", giving
                                    // 48; an unparsable value falls back to the current size and
                                    // is ignored.
                                    String iSize = NativeStringUtility.split(imgSize.value.toLowerCase(), "x")[0];
                                    int curSize = NativeStringUtility.convertToInt(iSize, size);
                                    if( curSize < size ) {
                                        // Icons of at least 32 pixels are preferred; smaller ones
                                        // are kept only as a last resort, and the latest smaller
                                        // one seen wins.
                                        if ( curSize >= targetSize ) {
                                            size = curSize;
                                            backupFavIconUrl = imgUrl.value;
                                        }
                                        else
                                        {
                                            smallSizeBackupFavIconUrl = imgUrl.value;
                                        }
                                    }
                                }
                                else {
                                    // An icon without a size hint replaces the backup but leaves
                                    // size unchanged, so a later sized icon can still replace it.
                                    backupFavIconUrl = imgUrl.value;
                                }
                            }
                        }
                    }
                }
            }
            else if( "meta".equals( reader.getElement().tagName  ) ) {

                //TODO: Refactor the code to a metadata element type search
                HtmlProperty property = reader.getElement().findPropertyByName("property");
                HtmlProperty name = reader.getElement().findPropertyByName("name");
                HtmlProperty content = reader.getElement().findPropertyByName("content");
                if( property != null && content !=null )
                {
                    // Assumes property has a value; a property attribute with no value would throw
                    // here.
                    if( property.value.toLowerCase().equals( "og:description" ) ) {
                        result.description = content.value;
                    }
                    if( property.value.toLowerCase().equals( "og:image" ) ) {
                        // og:image overrides any image taken from an img tag.
                        result.imageUrl = content.value;
                    }
                    if( property.value.toLowerCase().equals("og:url") ) {
                        result.url = content.value;
                    }
                    if( property.value.toLowerCase().equals("og:title")) {
                        result.title = content.value;
                    }
                }

                // A plain description only fills in when no og:description came before it; a later
                // og:description still overrides it.
                if( name !=null && content != null && name.value.equals("description") ){
                    if( result.description == null) {
                        result.description = content.value;
                    }
                }
            }
        }

        //Clean up the title to remove the newlines
        if(result.title != null) {
            result.title = NativeStringUtility.replace(result.title,"\n","");
            result.title = NativeStringUtility.replace(result.title,"\r","");
            result.title = NativeStringUtility.trim(result.title);
        }

        //  Fall back to the backup icons, or '/favicon.ico' if neither an icon nor an image was found
        if( result.favIconUrl == null) {
            if( backupFavIconUrl != null ) {
                result.favIconUrl = backupFavIconUrl;
            }
            else if( smallSizeBackupFavIconUrl !=null ) {
                result.favIconUrl = smallSizeBackupFavIconUrl;
            }
            else if( result.imageUrl == null ) {
                result.favIconUrl = "/favicon.ico";
            }
        }

        return result;
    }
}

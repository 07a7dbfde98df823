/*
 * Runs requests while this manager keeps their caller's success, error and download callbacks,
 * each stored under a generated identifier. executeAndManage stores the caller's blocks and swaps
 * in wrappers that route each callback through the matching handler. It then starts the request.
 * Each handler takes the stored block and clears every entry for that key under one lock. So the
 * first callback to arrive uses up the key, and later callbacks, or callbacks arriving after
 * cancelRequest or reset, reach nothing.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

/*
    Simple manager to perform requests.  Keeps track of the success/error blocks correctly
    Eliminates issues of requests returning /calling back in indeterminate orders.
 */
public class SimpleRequestManager
{
    /**
     * Key passed with the context id to CPContextManager to look up this manager.
     */
    public static final String ContextManagerKey = "SimpleRequestManager";
    public static SimpleRequestManager manager( String contextId ) {
        return ((SimpleRequestManager) (CPContextManager.resolveManager( contextId, ContextManagerKey )));
    }

    //region Private Ivars
    HashMap _currentActiveRequests;

    /**
     * All four maps are keyed by the identifier from executeAndManage, and after construction they
     * are read and written only while holding lockO.
     */
    HashMap _successBlocksLookup;
    HashMap _errorBlocksLookup;
    HashMap _downloadedBlocksLookup;
    //endregion

    //region Constructor
    Object lockO = new Object();
    String _contextId;
    public String getContextId() {
        return _contextId;
    }
    public SimpleRequestManager() {
        this( null);
    }
    public SimpleRequestManager(String contextId)
    {
        _contextId = contextId;
        _currentActiveRequests = new HashMap();
        _successBlocksLookup = new HashMap();
        _downloadedBlocksLookup = new HashMap();
        _errorBlocksLookup = new HashMap();
    }
    //endregion

    //region Public Methods
    /*
        Executes the request and tracks its callbacks under a generated key, which is returned.
     */
    public String executeAndManage( final Request request ) {
        // A fresh identifier is made on every call, so executing the same request object again
        // registers it under a new key.
        final String key = NativeStringUtility.generateUID();

        request.identifier = key;
        // Blocks are registered before setBlocks and execute, so a callback that fires during
        // execute already finds its entries.
        synchronized(lockO)
        {
            if( request.getSuccessBlock() != null )
            {
                _successBlocksLookup.put(key, request.getSuccessBlock());
            }
            if( request.getErrorBlock() != null )
            {
                _errorBlocksLookup.put(key, request.getErrorBlock());
            }
            if( request.getDownloadBlock() != null )
            {
                _downloadedBlocksLookup.put(key, request.getDownloadBlock());
            }

            _currentActiveRequests.put(key,request);
        }

        // The request's own blocks are replaced, and each wrapper captures key, which is how a
        // callback finds the caller's block in the lookups.
        request.setBlocks(new RequestSuccessBlock() {
            @Override
            public void invoke( RequestBase requestBase, Object response ) {
                handleRequestSuccess((Request) requestBase, response, key);
            }
        }, new RequestErrorBlock(){
            @Override
            public void invoke( RequestBase requestBase, CloudError error ) {
                handleRequestError(((Request) requestBase), error, key);
            }
        }, new SessionRequestFileDownloadedBlock() {
            @Override
            public void invoke( RequestBase requestBase, String filePath ) {
                handleRequestDownloaded(((Request) (requestBase)), filePath, key);
            }
        });

        request.execute();

        return key;
    }
    private void handleRequestSuccess( Request request, Object response, String key ) {
        RequestSuccessBlock block;
        // Lookup and cleanup share one lock, so two callbacks racing on the same key cannot both
        // get the block. The block runs outside the lock, so it may call back into this manager.
        synchronized(lockO)
        {
            block = (RequestSuccessBlock)(_successBlocksLookup.get(key));
            cleanupRequestNew(key);
        }
        if( block != null ) {
            block.invoke(request, response);
        }
    }
    private void handleRequestError( Request request, CloudError error, String key )
    {
        RequestErrorBlock block;
        synchronized(lockO)
        {
            block = (RequestErrorBlock)(_errorBlocksLookup.get(key));
            cleanupRequestNew(key);
        }
        if( block != null ) {
            block.invoke(request, error);
        }
    }
    private void handleRequestDownloaded( Request request, String filePath, String key) {
        SessionRequestFileDownloadedBlock block;
        synchronized(lockO)
        {
            block = (SessionRequestFileDownloadedBlock)(_downloadedBlocksLookup.get(key));
            // Any of the three callbacks clears all stored blocks for the key, so after a download
            // callback a later success or error for the same request invokes nothing.
            cleanupRequestNew(key);
        }
        if( block != null ) {
            block.invoke(request, filePath);
        }
    }

    /**
     * Caller must hold lockO. Returns null when the key was never registered or was already
     * cleaned up, leaving the maps unchanged.
     */
    private Request cleanupRequestNew( String key )
    {
        Request req = (Request)(_currentActiveRequests.get(key));
        if( req == null )
        {
            return null;
        }

        NativeDictionaryUtility.removeValue(_currentActiveRequests, key);
        NativeDictionaryUtility.removeValue(_successBlocksLookup, key);
        NativeDictionaryUtility.removeValue(_errorBlocksLookup, key);
        NativeDictionaryUtility.removeValue(_downloadedBlocksLookup, key);
        return req;
    }

    /**
     * Removing the entries first means callbacks the request still delivers after cancel find no
     * block. cancel itself runs outside the lock.
     */
    public void cancelRequest( String key )
    {
        Request request;
        synchronized(lockO)
        {
            request = cleanupRequestNew(key);
        }

        if( request != null )
        {
            request.cancel();
        }
    }

    public void reset()
    {
        ArrayList keys;
        synchronized(lockO)
        {
            // Keys are copied under the lock and then cancelled one by one. A request that
            // finishes in between makes cancelRequest find nothing, so it is skipped.
            keys = NativeDictionaryUtility.getKeys(_currentActiveRequests);
        }
        for( int i = 0; i < keys.size(); i++ )
        {
            String key = (String)(keys.get( i ));
            cancelRequest(key);
        }
    }
    //endregion
}

/*
 * Holds one set of AWS credentials and a region, and hands out HTTP request builders that sign
 * every request they build. createRequestBuilder adds fixed headers and, when a session token
 * exists, the security token header. It then registers a post-build block, so signing happens only
 * after the request is complete. signRequest wraps the request in an adapter and passes AWS4Signer
 * a fresh config with the region and the caller's service name, along with the access key and
 * secret.
 */
package com.lorvotor.controls;

public class AmazonClient
{
    public AmazonClient(String accessKey, String secret, String sessionToken, String region)
    {
        this._accessKey = accessKey;
        this._secret = secret;
        this._sessionToken = sessionToken;
        this._region = region;
    }

    private String _accessKey;
    private String _secret;
    private String _sessionToken;
    private String _region;

    public String getRegion()
    {
        return _region;
    }

    public HttpRequestBuilder createRequestBuilder(final String authenticationServiceName)
    {
        HttpRequestBuilder builder;
        builder = HttpRequestBuilder.create();

        builder.addHeader("User-Agent", "aws-sdk-dotnet-45/3.5.1.7 aws-sdk-dotnet-core/3.5.1.16 .NET_Runtime/4.0 .NET_Framework/4.0 OS/Microsoft_Windows_NT_10.0.19041.0 ClientSync");

        // A null or empty session token leaves this header out, so the request carries only the
        // signature.
        if (CPStringUtility.isNullOrEmpty(_sessionToken) == false)
        {
            builder.addHeader("X-Amz-Security-Token", _sessionToken);
        }

        // sign each request once it has been built
        builder.setPostBuildBlock(new ObjectBlock()
        {
            @Override
            public void invoke(Object obj)
            {
                GenericRequest request;
                request = (GenericRequest)obj;

                // The cast assumes the builder produces a GenericRequest. The service name is
                // captured from createRequestBuilder's final parameter, so each builder signs for
                // the service it was created with.
                signRequest(request, authenticationServiceName);
            }
        });
        return builder;
    }

    private void signRequest(GenericRequest request, final String authenticationServiceName)
    {
        AWSRequestAdapter reqAdapter;
        reqAdapter = new AWSRequestAdapter(request);

        // The anonymous object only builds the ClientConfig inline, and invoke() runs at once.
        // Each signing therefore gets a new config holding the current region and the given
        // service name.
        new AWS4Signer().sign(reqAdapter, new Object()
        {
            public ClientConfig invoke()
            {
                ClientConfig config;
                config = new ClientConfig();
                config.regionSystemName = _region;
                config.authenticationServiceName = authenticationServiceName;
                return config;
            }
        }.invoke(), _accessKey, _secret);
    }
}

/*
 * Holds the parts of a sign-in reply as plain strings: two cipher tokens, a key identifier,
 * created and expiry times, and a bearer value. Each setter stores its argument and then returns
 * it, so a call can be used inside an expression. Nothing is checked or converted, and a field
 * stays null until its setter is called.
 */
package com.lorvotor.controls;

public class DynamicsSoapAuthorization 
{
    /*
     * Properties
     */
	
	private String _authorizationBearer;
	public String setAuthorizationBearer(String value) { _authorizationBearer = value; return _authorizationBearer; }
	public String getAuthorizationBearer() { return _authorizationBearer; }
	
	private String  _keyIdentifier;
	public String setKeyIdentifier(String value) { _keyIdentifier = value; return _keyIdentifier; }
	public String getKeyIdentifier() { return _keyIdentifier;  }
	
	private String _token0;
	public String setToken0(String value) { _token0 = value; return _token0; }
	public String getToken0() { return _token0; }
	
	private String _token1;
	public String setToken1(String value) { _token1 = value; return _token1; }
	public String getToken1() { return _token1; }
	
	private String _created;
	public String setCreated(String value) { _created = value; return _created; }
	public String getCreated() { return _created; }
	
	private String _expire;
	public String setExpire(String value) { _expire = value; return _expire; }
	public String getExpire() { return _expire; }
}

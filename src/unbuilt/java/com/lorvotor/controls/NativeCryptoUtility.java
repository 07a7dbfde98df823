/*
 * Computes SHA-256 digests and verifies RSA-PSS signatures against a public key given as raw
 * modulus and exponent bytes. Each call creates its own MessageDigest or Signature, so the methods
 * share no state.
 */
package com.lorvotor.controls;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.RSAPublicKeySpec;

public class NativeCryptoUtility {
    public static byte[] sha256HashBytes(byte[] content) {

        MessageDigest _digest = null;

        try {
            _digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            LoggerFactory.getInstance().getLogger("NativeCryptoUtility").error("sha256 hash failed with exception: {}", e.getMessage());
            // When the JVM has no SHA-256 provider, the message is logged and the caller gets null
            // rather than an exception.
            return null;
        }
        _digest.reset();
        return _digest.digest(content);
    }

    public static boolean verifySignature_RSASSA_PSS_SHA512_2048(byte[] data,byte[] signature,byte[] _modulus,byte[] _exp){
        try {
            // Signum 1 reads the bytes as an unsigned big-endian number, so a modulus whose top
            // bit is set does not become negative.
            BigInteger modbigint = new BigInteger(1, _modulus); //construct positive BigInteger from modulus bytes
            BigInteger expbigint = new BigInteger(1, _exp);//construct positive BigInteger from exponent bytes

            RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(modbigint, expbigint);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(publicKeySpec);


            Signature secSignature = Signature.getInstance("RSASSA-PSS");
            // This one value picks SHA-512 as both the message hash and the MGF1 hash, and it sets
            // the salt length to 512 / 8 = 64 bytes. Trailer field 1 is the standard trailer.
            int pssSaltBitLength = 512;
            MGF1ParameterSpec ps = new MGF1ParameterSpec("SHA-" + pssSaltBitLength);
            secSignature.setParameter(new PSSParameterSpec(ps.getDigestAlgorithm(), "MGF1", ps, pssSaltBitLength / 8, 1));
            secSignature.initVerify(publicKey);

            secSignature.update(data);

            return secSignature.verify(signature);
        } catch (GeneralSecurityException e) {
            // A signature that simply does not match returns false. Any GeneralSecurityException,
            // such as a rejected key spec or a badly encoded signature, is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

}

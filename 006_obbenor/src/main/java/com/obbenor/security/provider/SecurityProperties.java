/*
 * A factory for MessageDigest, Cipher and KeyGenerator instances. Each is obtained by algorithm or
 * transformation name through the standard getInstance lookup with no provider named, so the order
 * of the installed JCE providers decides which implementation is returned. The FIPS flag is read
 * from the system property on every call; it is true only when the property equals "true",
 * ignoring case.
 */
package com.obbenor.security.provider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

/**
 * Where the product's cryptographic objects come from, and whether FIPS mode is on (system property
 * "com.obbenor.security.fips=true"). All objects come from the installed JCE providers.
 */
public class SecurityProperties
{
    public static final String FIPS_MODE = "com.obbenor.security.fips";

    public static boolean getFipsMode()
    {
        return Boolean.getBoolean(FIPS_MODE);
    }

    public static MessageDigest getMessageDigest(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException
    {
        return MessageDigest.getInstance(algorithm);
    }

    public static Cipher getCipher(String transformation) throws NoSuchAlgorithmException, NoSuchPaddingException
    {
        return Cipher.getInstance(transformation);
    }

    public static KeyGenerator getKeyGenerator(String algorithm) throws NoSuchAlgorithmException
    {
        return KeyGenerator.getInstance(algorithm);
    }
}

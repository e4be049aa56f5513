/*
 * Encrypts and decrypts passphrases with PBE, always keyed by the fixed value in hck, and packs
 * the results into two layouts. The plain layout is the algorithm name, an LF byte, then raw
 * ciphertext; makeHeader builds it and getAlgorithmFromHeader and getEncryptedDataFromHeader take
 * it apart. The hashed layout from makeB64HeaderWithHash is a Base64 SHA-512 digest of the
 * passphrase, an empty line, then the Base64 of a plain header; isValidB64HeaderWithHash decrypts
 * it and compares digests. read accepts either layout. The two-argument header parsers honour the
 * header only when idmb2.enc exists, unless their flag says to ignore that file.
 */
package com.obbenor.hadrian.common.util;

import com.obbenor.component.common.security.PBE;
import com.obbenor.security.provider.SecurityProperties;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.codec.binary.Base64;

/**
 * Wrapper Class for PBE that just provides strings
 */

public class CryptUtil
{

    /**
     * Every encrypt and decrypt call below passes this value as the PBE password, so ciphertext
     * round-trips only while both directions use the same value.
     */
    private static final String hck = "<PBE_PASSWORD_PLACEHOLDER>";

    /**
     * This is a relative path, so File resolves it against the process working directory.
     * idmb2FileExists only tests whether something exists here and never reads it.
     */
    private static final String NEW_KEY_PATH = ".." + File.separator + "conf" + File.separator + "system" + File.separator + "idmb2.enc";

    /**
     * Encrypts the passphrase.
     * 
     * @param plainText the input passphrase
     * @return the encrypted passphrase
     * @throws InvalidKeyException
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalStateException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public static byte[] encrypt(byte[] plainText)
            throws InvalidKeyException, NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            InvalidAlgorithmParameterException, IllegalStateException,
            IllegalBlockSizeException, BadPaddingException
    {
        // A new PBE is built on every call, so no cipher state is shared between calls. Ciphertext
        // made without an algorithm argument must be decrypted by the one-argument decrypt, which
        // also builds PBE().
        PBE pbe = new PBE();
        return pbe.encrypt(plainText, hck.toCharArray());
    }

    /**
     * Encrypts the passphrase.
     * 
     * @param plainText the plaintext
     * @param alg the cipher alg
     * @return the ciphertext
     * @throws InvalidKeyException
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalStateException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public static byte[] encrypt(byte[] plainText, String alg)
            throws InvalidKeyException, NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            InvalidAlgorithmParameterException, IllegalStateException,
            IllegalBlockSizeException, BadPaddingException
    {
        // Ciphertext made with a given alg has to go through decrypt(byte[], String) with the same
        // alg name.
        PBE pbe = new PBE(alg);
        return pbe.encrypt(plainText, hck.toCharArray());
    }

    /**
     * Decrypts the passphrase.
     * 
     * @param cipherText - the cipher text
     * @return the decrypted passphrase
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeySpecException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalStateException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public static byte[] decrypt(byte[] cipherText)
            throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeySpecException,
            InvalidAlgorithmParameterException, IllegalStateException,
            IllegalBlockSizeException, BadPaddingException
    {
        PBE pbe = new PBE();
        return pbe.decrypt(cipherText, hck.toCharArray());
    }

    /**
     * Decrypts the passphrase.
     * 
     * @param cipherText - the cipher text
     * @param alg the cipher alg
     * @return the decrypted passphrase
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeySpecException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalStateException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public static byte[] decrypt(byte[] cipherText, String alg)
            throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeySpecException,
            InvalidAlgorithmParameterException, IllegalStateException,
            IllegalBlockSizeException, BadPaddingException
    {
        PBE pbe = new PBE(alg);
        return pbe.decrypt(cipherText, hck.toCharArray());
    }

    /**
     * This convenience method will write to file exactly what you would get
     * from the main method output The output written has an algorithm followed
     * by a newline char followed by the encrypted password for the algorithm
     * specified in the first line.
     * 
     * @param fos the fos
     * @param plainText the PBE input
     * @throws InvalidKeyException
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalStateException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws IOException io
     */
    public static void write(OutputStream fos, String plainText)
            throws InvalidKeyException, NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            InvalidAlgorithmParameterException, IllegalStateException,
            IllegalBlockSizeException, BadPaddingException, IOException
    {
        // The algorithm is fixed here and written into the header, so read can recover it without
        // the caller naming it.
        String alg = "PBEWithSHAAnd3KeyTripleDES";
        // The passphrase is encoded as UTF-8 here, and read decodes it as UTF-8, so non-ASCII
        // passphrases round-trip.
        byte[] data = encrypt(plainText.getBytes("UTF-8"), alg);
        byte[] output = makeHeader(alg, data);
        fos.write(output);
    }

    /**
     * This convenience method will read from an input stream as would be
     * written out by {@link #write(OutputStream, String)} or in the hashed
     * header format. The algorithm is taken from the header; if none is
     * present the default one is used
     * 
     * @param fis The file to read
     * @return The decrypted password
     * @throws IOException io
     * @throws InvalidKeyException key
     * @throws NoSuchAlgorithmException within
     * @throws NoSuchPaddingException within
     * @throws InvalidKeySpecException key
     * @throws InvalidAlgorithmParameterException within
     * @throws IllegalStateException within
     * @throws IllegalBlockSizeException within
     * @throws BadPaddingException within
     */
    public static String read(InputStream fis)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeySpecException,
            InvalidAlgorithmParameterException, IllegalStateException,
            IllegalBlockSizeException, BadPaddingException
    {
        DataInputStream dis = new DataInputStream(fis);
        // available() sizes the buffer, so the whole input must be readable at once, as with a
        // ByteArrayInputStream. readFully then fills exactly that many bytes.
        int len = fis.available();

        byte[] buffer = new byte[len];
        dis.readFully(buffer);
        String[] br = new String(buffer, "UTF-8").split("\\n");
        // This is how a hashed layout is told apart from a plain header: exactly three lines, with
        // an empty middle line. trim lets that middle line be a lone CR left over from CRLF line
        // endings.
        if (br.length == 3 && br[1].trim().length() == 0)
        {
            // CR characters are dropped so the text being checked matches the LF-only form that
            // makeB64HeaderWithHash produces. A digest mismatch fails the whole read with
            // IOException instead of returning a wrong passphrase.
            buffer = new String(buffer, "UTF-8").replaceAll("\\r", "").getBytes(
                    "UTF-8");
            if (!isValidB64HeaderWithHash(new String(buffer, "UTF-8")))
            {
                throw new IOException("hashed header format error");
            }
            buffer = new byte[br[2].getBytes("UTF-8").length];
            // Only the third line, the encoded plain header, is decoded. From here on both layouts
            // are handled the same way: alg, LF, ciphertext.
            buffer = Base64.decodeBase64(br[2].getBytes("UTF-8"));
        }

        // Passing true makes the header count whether or not idmb2.enc exists, so the algorithm
        // recorded by write or makeB64HeaderWithHash is used whenever an LF is present.
        String alg = getAlgorithmFromHeader(buffer, true);

        byte[] data = getEncryptedDataFromHeader(buffer, true);

        byte[] plainText;
        // Input with no LF yields no algorithm, so the whole buffer is decrypted with the default
        // PBE algorithm.
        if (alg != null)
        {
            plainText = decrypt(data, alg);
        } else
        {
            plainText = decrypt(data);
        }
        return new String(plainText, "UTF-8");
    }

    /**
     * Reads all available bytes from the input stream and encrypts them with
     * the default algorithm
     * 
     * @param fis The stream to read
     * @return The encrypted data
     * @throws IOException io
     * @throws InvalidKeyException key
     * @throws NoSuchAlgorithmException within
     * @throws NoSuchPaddingException within
     * @throws InvalidKeySpecException key
     * @throws InvalidAlgorithmParameterException within
     * @throws IllegalStateException within
     * @throws IllegalBlockSizeException within
     * @throws BadPaddingException within
     */
    public static byte[] encrypt(InputStream fis)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeySpecException,
            InvalidAlgorithmParameterException, IllegalStateException,
            IllegalBlockSizeException, BadPaddingException
    {
        DataInputStream dis = new DataInputStream(fis);
        // This reads the whole stream the same way as read(InputStream). The bytes are then
        // encrypted as they are, with the default algorithm and no header.
        int len = fis.available();

        byte[] rawPp = new byte[len];
        dis.readFully(rawPp);
        return encrypt(rawPp);
    }

    /**
     * This can be used to parse the input to the decrypt method from input that
     * was written by {@link #write(OutputStream, String)}
     * 
     * @param input The input byte array
     * @return the alg or null of not present
     * @see {@link #getEncryptedDataFromHeader(byte[])}
     */
    public static String getAlgorithmFromHeader(byte[] input)
    {
        return getAlgorithmFromHeader(input, false);
    }

    /**
     * Returns the bytes before the first LF as the algorithm name. It returns null when there is
     * no LF, when the LF is byte 0, or, unless the flag is true, when idmb2.enc is absent. For
     * makeHeader output with the 26-character PBEWithSHAAnd3KeyTripleDES, the LF sits at index 26
     * and bytes 0 to 25 are returned.
     */
    public static String getAlgorithmFromHeader(byte[] input,
            boolean dontCareAboutIdmb2FileExists)
    {
        boolean foundNewLine = false;

        int pos = 0;
        for (; pos < input.length; pos++)
        {
            if (input[pos] == '\n')
            {
                foundNewLine = true;
                break;
            }
        }
        if (foundNewLine && pos > 0)
        {
            byte[] alg = new byte[pos];
            System.arraycopy(input, 0, alg, 0, pos);
            if (!dontCareAboutIdmb2FileExists && !idmb2FileExists())
            {
                return null; // without the idmb2 file the algorithm from the
                // header is not used
            }

            try
            {
                return new String(alg, "UTF-8");
            } catch (UnsupportedEncodingException ignored)
            {
                return new String(alg);
            }
        }
        return null;
    }

    /**
     * Parses text from makeB64HeaderWithHash: CRs are dropped, the third line is Base64-decoded,
     * and its algorithm is read with the idmb2.enc check bypassed. The digest line is not compared
     * here.
     */
    public static String getAlgorithmFromHeaderWithHash(String input1)
            throws Exception
    {
        input1 = input1.replaceAll("\\r", "");
        String[] br = input1.split("\\n");
        // The middle line is not trimmed here, but CRs were removed above, so CRLF input still
        // passes.
        if (!(br.length == 3 && br[1].length() == 0))
        {
            throw new Exception("hashed header not in correct format");
        }
        byte[] input = Base64.decodeBase64(br[2].getBytes("UTF-8"));
        return getAlgorithmFromHeader(input, true);
    }

    /**
     * This can be used to parse the input to the decrypt method from input that
     * was written by {@link #write(OutputStream, String)} If there is no
     * algorithm present, the value that is passed in is returned untouched
     * 
     * @param input The input byte array
     * @return the encrypted data following the header
     * @see {@link #getAlgorithmFromHeader(byte[])}
     */
    public static byte[] getEncryptedDataFromHeader(byte[] input)
    {
        return getEncryptedDataFromHeader(input, false);
    }

    /**
     * Mirrors getAlgorithmFromHeader. It returns a new array holding the bytes after the first LF.
     * It returns the input array itself when there is no LF or, unless the flag is true, when
     * idmb2.enc is absent.
     */
    public static byte[] getEncryptedDataFromHeader(byte[] input,
            boolean dontCareAboutIdmb2FileExists)
    {
        boolean foundNewLine = false;

        int pos = 0;
        for (; pos < input.length; pos++)
        {
            if (input[pos] == '\n')
            {
                foundNewLine = true;
                break;
            }
        }
        if (foundNewLine)
        {
            if (!dontCareAboutIdmb2FileExists && !idmb2FileExists())
            {
                return input; // without the idmb2 file the input is
                // returned unchanged
            }
            // The length leaves out the algorithm and the LF. With the LF at index 26 and 43 input
            // bytes, 43 - 27 = 16 ciphertext bytes are copied, starting at index 27.
            byte[] data = new byte[input.length - (pos + 1)];
            System.arraycopy(input, pos + 1, data, 0, data.length);
            return data;
        }
        return input;
    }

    /**
     * Applies the same three-line check as getAlgorithmFromHeaderWithHash and returns the
     * ciphertext part of the decoded plain header. Callers pair the two methods to decrypt.
     */
    public static byte[] getEncryptedDataFromHeaderWithHash(String input1)
            throws Exception
    // returns the encrypted passphrase string
    {
        input1 = input1.replaceAll("\\r", "");
        String[] br = input1.split("\\n");
        if (!(br.length == 3 && br[1].length() == 0))
        {
            throw new Exception("hashed header not in proper format");
        }
        byte[] input = Base64.decodeBase64(br[2].getBytes("UTF-8"));
        return getEncryptedDataFromHeader(input, true);
    }

    /**
     * This can be used to make this whole deal consistent amongst different
     * class files
     * 
     * @param alg The algorithm used
     * @param data The data encrypted
     * @return The encrypted data, prefixed by the algorithm and a newline
     * @see {@link #getAlgorithmFromHeader(byte[])}
     * @see {@link #getEncryptedDataFromHeader(byte[])}
     */
    public static byte[] makeHeader(String alg, byte[] data)
    {
        // alg must be ASCII, because the array is sized and copied by char count, and that equals
        // the UTF-8 byte count only for ASCII text.
        byte[] output = new byte[alg.length() + data.length + 1];
        try
        {
            System.arraycopy(alg.getBytes("UTF-8"), 0, output, 0, alg.length());
        } catch (UnsupportedEncodingException e)
        {
            System.arraycopy(alg.getBytes(), 0, output, 0, alg.length());
        }
        // For example, a 26-character alg with 16 bytes of data gives a 43-byte array, with the LF
        // at index 26 and the data at indexes 27 to 42.
        output[alg.length()] = '\n';
        System.arraycopy(data, 0, output, alg.length() + 1, data.length);
        return output;
    }

    /**
     * Builds the hashed layout: the digest line, an empty line, then the encoded plain header. A
     * null alg falls back to the same triple-DES PBE name that write uses.
     */
    public static String makeB64HeaderWithHash(String alg, String passphrase)
            throws Exception
    // returns the consistently encoded passphrase string
    {
        if (alg == null)
        {
            alg = "PBEWithSHAAnd3KeyTripleDES";
        }

        // The digest covers the plaintext passphrase, which lets isValidB64HeaderWithHash confirm
        // that decryption recovered exactly these bytes.
        byte[] hash1 = hash(passphrase.getBytes("UTF-8"));

        byte[] encrypted = encrypt(passphrase.getBytes("UTF-8"), alg);

        // URL-alphabet Base64 has no padding and no line breaks, so neither encoded part contains
        // an LF and the result always splits into three lines. A 64-byte SHA-512 digest becomes 86
        // characters.
        String hash = Base64.encodeBase64URLSafeString(hash1);

        byte[] header1 = makeHeader(alg, encrypted);
        String header = Base64.encodeBase64URLSafeString(header1);

        // The total length is the two encoded parts plus the two LF bytes that make the empty
        // middle line.
        byte[] hashHeader = new byte[hash.getBytes("UTF-8").length + 2
                + header.getBytes("UTF-8").length];

        System.arraycopy(((hash)).getBytes("UTF-8"), 0, hashHeader, 0,
                hash.getBytes("UTF-8").length);
        System.arraycopy((("\n\n")).getBytes("UTF-8"), 0, hashHeader,
                hash.getBytes("UTF-8").length, 2);
        System.arraycopy(((header)).getBytes("UTF-8"), 0, hashHeader,
                hash.getBytes("UTF-8").length + 2,
                header.getBytes("UTF-8").length);
        try
        {
            return new String(hashHeader, "UTF-8");
        } catch (UnsupportedEncodingException ignored)
        {
            return new String(hashHeader);
        }
    }

    /**
     * regenerate SHA-512 hash of passphrase
     */
    public static byte[] hash(byte[] passphrase)
    {

        MessageDigest md;
        try
        {
            // Checked lookup failures are rethrown unchecked. makeB64HeaderWithHash lets them
            // propagate, while isValidB64HeaderWithHash catches them and answers false.
            md = SecurityProperties.getMessageDigest("SHA-512");
        } catch (NoSuchAlgorithmException e)
        {
            throw new RuntimeException(e);
        } catch (NoSuchProviderException e)
        {
            throw new RuntimeException(e);
        }
        return md.digest(passphrase);
    }

    /**
     * Digests data with the named algorithm. When algorithm is null, it uses the first of SHA-512,
     * SHA-256 and SHA-1 that SecurityProperties can supply. If output is non-null, the Base64
     * digest is appended to it, optionally preceded by the algorithm name in braces.
     */
    public static byte[] hash(String algorithm, byte[] data,
            StringBuffer output, boolean includeAlg)
            throws NoSuchAlgorithmException, NoSuchProviderException
    {
        // In FIPS mode, any name containing MD5 is replaced by the default chain. A request for
        // MD5 then appends a {SHA-512} prefix when SHA-512 is available.
        if (algorithm != null && algorithm.contains("MD5")
                && SecurityProperties.getFipsMode())
        {
            algorithm = null; // null=use the default SHA digest below
        }
        MessageDigest md;
        if (algorithm == null)
        {
            try
            {
                // Only NoSuchAlgorithmException moves to the next digest. NoSuchProviderException
                // propagates to the caller, and so does a failure of the final SHA-1 lookup.
                md = SecurityProperties.getMessageDigest("SHA-512");
            } catch (NoSuchAlgorithmException e)
            {
                try
                {
                    md = SecurityProperties.getMessageDigest("SHA-256");
                } catch (NoSuchAlgorithmException e1)
                {
                    md = SecurityProperties.getMessageDigest("SHA-1");
                }
            }
        } else
        {
            md = SecurityProperties.getMessageDigest(algorithm);
        }
        byte[] hashBytes = md.digest(data);
        if (output != null)
        {
            if (includeAlg)
            {
                // The name comes from md rather than from the argument, so the prefix shows any
                // FIPS or fallback substitution.
                output.append("{").append(md.getAlgorithm()).append("}");
            }
            try
            {
                // This uses standard Base64 with padding, unlike the URL alphabet that
                // makeB64HeaderWithHash uses.
                output.append(new String(Base64.encodeBase64(hashBytes),
                        "UTF-8"));
            } catch (UnsupportedEncodingException ignored)
            {
                output.append(new String(Base64.encodeBase64(hashBytes)));
            }
        }
        return hashBytes;
    }

    /**
     * Returns true only if something exists at NEW_KEY_PATH, resolved against the working
     * directory. Any exception during the lookup gives false.
     */
    public static boolean idmb2FileExists()
    {
        boolean idmbExists = false;
        File keyFile = null;
        try
        {
            keyFile = new File(NEW_KEY_PATH);
            if (keyFile.exists())
            {
                idmbExists = true;
            }
        } catch (Exception ex)
        {
            idmbExists = false;
        }
        return idmbExists;
    }

    /**
     * Checks the three-line layout, decrypts the embedded ciphertext, and compares its SHA-512
     * digest with the digest on the first line. Any parse, decode or decrypt failure is swallowed
     * and reported as false.
     */
    public static boolean isValidB64HeaderWithHash(String header1)
    {
        boolean ret = false;
        // CRs are removed first, so CRLF text like the text main produces passes the
        // empty-middle-line check.
        header1 = header1.replaceAll("\\r", "");
        try
        {
            String[] hash = header1.split("\\n");
            if (hash.length != 3 || hash[1].length() != 0)
            {
                return ret;
            }

            // getB64HashFromHeader returns the first line still encoded, so it is decoded here
            // before the comparison.
            byte[] hash1 = getB64HashFromHeader(header1.getBytes("UTF-8"));
            hash1 = Base64.decodeBase64(hash1);

            byte[] header = Base64.decodeBase64(hash[2].getBytes("UTF-8"));

            // The idmb2.enc check is bypassed, so the algorithm stored in the header is always the
            // one used for decryption.
            String alg1 = getAlgorithmFromHeader(header, true);

            byte[] encrypted1 = getEncryptedDataFromHeader(header, true);

            byte[] passphrase1 = decrypt(encrypted1, alg1);

            byte[] hash2 = hash(passphrase1);

            // The digests must match in both length and content. Different plaintext gives a
            // different digest, and ciphertext that fails to decrypt throws into the catch, so
            // either way the answer is false.
            if (Arrays.equals(hash1, hash2))
            {
                ret = true;
            }
        } catch (Exception e)
        {
        }

        return ret;
    }

    /**
     * Returns the raw bytes of the first line, the encoded digest, after confirming the three-line
     * layout. The middle line is checked only after trim.
     */
    public static byte[] getB64HashFromHeader(byte[] input) throws Exception
    {
        String[] br = new String(input, "UTF-8").split("\\n");
        if (br.length == 3 && br[1].trim().length() == 0)
        {
            boolean foundNewLine = false;

            int pos = 0;
            for (; pos < input.length; pos++)
            {
                if (input[pos] == '\n')
                {
                    foundNewLine = true;
                    break;
                }
            }
            // pos > 0 rejects text that starts with an LF, where the digest line would be empty.
            if (foundNewLine && pos > 0)
            {
                byte[] hash = new byte[pos];
                System.arraycopy(input, 0, hash, 0, pos);
                return hash;
            } else
            {
                throw new Exception("passphrase not encrypted properly");
            }
        } else
        {
            throw new Exception("hashed header not in correct format");
        }
    }

    /**
     * Command-line round trip. It builds a hashed header, converts it to CRLF and validates it,
     * exiting with -1 on failure. It then decrypts it through the WithHash parsers and through
     * read, and finally rebuilds a plain header and reads that back. Each passphrase prints
     * between bars so stray whitespace shows.
     */
    public static void main(String[] args)
    {
        String passphrase = "passphrase";
        String alg = "PBEWithSHAAnd3KeyTripleDES";

        try
        {
            // This first result is overwritten at once; only the null-alg call below, which falls
            // back to the same algorithm, is used.
            String b64 = makeB64HeaderWithHash(alg, passphrase);

            b64 = makeB64HeaderWithHash(null, passphrase);
            // The CRLF form tests the CR handling in every parser, since the middle line becomes a
            // lone CR.
            b64 = b64.replaceAll("\\n", "\r\n");
            System.out.println(b64);

            if (isValidB64HeaderWithHash(b64))
            {
                System.out.println("passphrase encrypted properly");
            } else
            {
                System.out.println("passphrase not encrypted properly");
                System.exit(-1);
            }

            String alg1 = getAlgorithmFromHeaderWithHash(b64);

            byte[] encrypted1 = getEncryptedDataFromHeaderWithHash(b64);

            byte[] passphrase1 = decrypt(encrypted1, alg1);
            System.out.println("|" + new String(passphrase1, "UTF-8") + "|"
                    + " " + alg1);

            ByteArrayInputStream bis = new ByteArrayInputStream(
                    b64.getBytes("UTF-8"));
            // read detects the three-line layout, checks the digest and decrypts, so the same
            // passphrase prints when the check passes.
            String passphrase2 = read(bis);
            System.out.println("|" + passphrase2 + "|");

            // A plain header has no empty middle line, so read skips its hashed branch and parses
            // this header directly.
            byte[] header = makeHeader(alg1, encrypted1);

            bis = new ByteArrayInputStream(header);
            String passphrase3 = read(bis);
            System.out.println("|" + passphrase3 + "|");

        } catch (Exception e)
        {
            System.out.println(e.getLocalizedMessage());
        }

    }

}

/*
 * Formats log4j events as XML audit-event text that can be signed and then encrypted. Callers
 * enable signing or encryption and then call activateOptions, which builds the Signature and the
 * AES cipher; format only uses those objects, so enabling a feature changes nothing until
 * activation. Each feature's state is guarded by its own lock object, and each flag is volatile so
 * format can skip the lock when the feature is off.
 */
package com.obbenor.hadrian.common.logging;

import com.obbenor.component.common.transform.Base64;
import com.obbenor.security.provider.SecurityProperties;

import java.nio.charset.Charset;
import java.security.Key;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.layout.AbstractStringLayout;
import org.apache.logging.log4j.message.Message;

/**
 * Layout class for log4j audit logging. Subclasses AbstractStringLayout to format logging events into a custom
 * XML audit event format.
 * <p>Encryption support provided as follows:
 * <ol><li>A symmetric (AES) key is generated to encrypt the actual event logging information.
 * <li>The clients public key is used to encrypt the generated symmetric key.
 * <li>The event data is encrypted using the symmetric key and the encryption replaces the XML for the event.</ol></p>
 */
@Plugin(name = "AuditLogLayout", category = "Core", elementType = "layout", printObject = true)
public class AuditLogLayout extends AbstractStringLayout
   {
    public static final String TAG_AUDIT_LOG = "auditLog";
    public static final String TAG_AUDIT_EVENTS = "auditEvents";
    public static final String TAG_AUDIT_EVENT = "auditEvent";
    public static final String TAG_LOCAL_TIME = "localTime";
    public static final String TAG_UTC = "utc";
    public static final String TAG_MSG = "msg";
    public static final String TAG_SIGNATURE_ALG = "signatureAlgorithm";
    public static final String TAG_SIGNATURE = "signature";
    public static final String TAG_ENC_SYMMETRIC_KEY = "encSymmetricKey";
    private volatile boolean encryptionEnabled = false;
    private Object encryptionLock = new Object();
    private Cipher encryptor;
    private Certificate clientCert;
    /**
     * Base64 of the AES key wrapped with the client certificate's public key; it is written
     * unchanged into every encrypted event so a reader can recover the same AES key.
     */
    private String encryptionKeyString;
    private volatile boolean signatureEnabled = false;
    private String signatureAlgorithm = "SHA1withRSA";
    private PrivateKey signatureKey;
    private Signature signature;
    private Object signatureLock = new Object();
    
    @PluginFactory
    public static AuditLogLayout createLayout(@PluginAttribute("locationInfo") boolean locationInfo,
            @PluginAttribute("properties") boolean properties,
            @PluginAttribute("complete") boolean complete,
            @PluginAttribute(value = "charset", defaultString = "UTF-8") Charset charset) {

        // Only the charset reaches the layout; the locationInfo, properties and complete
        // attributes are accepted and discarded by the constructor.
        return new AuditLogLayout(locationInfo, properties, complete, charset);
    }

    protected AuditLogLayout(boolean locationInfo,
            boolean properties,
            boolean complete,
            Charset charset) {

        super(charset);
    }
    
    /**
     * Enables signing of audit events with the given algorithm and private key.
     */
    public void enableSignature(String signatureAlgorithm, PrivateKey signatureKey)
       {
        // Records settings and drops any existing Signature. The Signature object is built in
        // activateOptions, and only if none exists yet.
        synchronized(signatureLock)
           {
            // Clearing the Signature makes the next activateOptions build a new one from the new
            // algorithm and key; until then format finds it null and emits events unsigned.
            signature = null;
            signatureEnabled = true;
            this.signatureAlgorithm = signatureAlgorithm;
            this.signatureKey = signatureKey;
           }
       }
    
    /**
     * Disables signing of audit events.
     */
    public void disableSignature()
       {
        synchronized(signatureLock)
           {
            signatureEnabled = false;
            // The Signature object is kept, but format skips it because the flag is false, and a
            // later enableSignature clears it.
            signatureKey = null;
           }
       }
    
    /**
     * Enables encryption of audit events using the public key of the given client certificate.
     * 
     * @param clientCert
     */
    public void enableEncryption(Certificate clientCert)
       {
        synchronized(encryptionLock)
           {
            encryptionEnabled = true;
            this.clientCert = clientCert;
           }
       }
    
    /**
     * Disables encryption of audit events.
     */
    public void disableEncryption()
       {
        synchronized(encryptionLock)
           {
            encryptionEnabled = false;
            // Dropping the cipher makes activateOptions generate a fresh AES key and wrapped key
            // when encryption is enabled again.
            encryptor = null;
           }
       }
    
    public String format(LogEvent event)
    {
        Message msg = event.getMessage();
        // Non-audit messages skip timestamps, signing and encryption and come back as their own
        // text.
        if(msg == null || !(msg instanceof AuditLogMessage))
           {
            return msg.toString();
           }
        StringBuffer sb = new StringBuffer(1024);
        Date d = new Date(event.getTimeMillis());
        // The localTime element carries the zone offset (for example +0100), while the utc
        // element, formatted in Etc/UTC, carries none; formatters are built per call because
        // SimpleDateFormat is not thread-safe.
        DateFormat dfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S Z");
        String dateTime = dfm.format(d);
        sb.append("<" + TAG_LOCAL_TIME + ">" + dateTime + "</" + TAG_LOCAL_TIME + ">\n");
        dfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
        dfm.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        dateTime = dfm.format(d);
        sb.append("<" + TAG_UTC + ">" + dateTime + "</" + TAG_UTC + ">\n");
        sb.append("<" + TAG_MSG + ">\n");
        String message = event.getMessage().getFormattedMessage();
        if(message != null)
           {
            message = message.trim();
           }
        // An AuditLogMessage renders as elements that start with "<msgID>" and, once trimmed, end
        // with ">", so it is embedded raw here; other text is wrapped in CDATA.
        if(isXML(message))
           {
            sb.append(message);
           }
        else
           {
            sb.append("<![CDATA[" + message + "]]>");
           }
        sb.append("\n</" + TAG_MSG + ">");
        // signed and encrypted record whether each step actually succeeded, not just whether it
        // was enabled, and they set the attributes on the outer element.
        boolean signed = false;
        // The volatile flag is read without the lock so that disabled signing costs nothing; the
        // null check inside the lock catches a Signature cleared by enableSignature.
        if(signatureEnabled)
           {
            synchronized(signatureLock)
               {
                if(signature != null)
                   {
                    try
                       {
                        //Add the signatureAlgorithm tag and signature tag here
                        sb.append("<" + TAG_SIGNATURE_ALG + ">" + signatureAlgorithm + "</" + TAG_SIGNATURE_ALG + ">\n");
                        // The signed bytes are everything built so far, including the
                        // signatureAlgorithm element just appended but not the signature element;
                        // getBytes uses the platform default charset, so a verifier must rebuild
                        // the same text in the same encoding.
                        signature.update(sb.toString().getBytes());
                        // sign() resets the Signature to its state right after initSign, so one
                        // object can sign every event while the lock is held.
                        byte[] signatureBytes = signature.sign();
                        String signatureString = com.obbenor.component.common.transform.Base64.encode(signatureBytes);
                        sb.append("<" + TAG_SIGNATURE + ">" + signatureString + "</" + TAG_SIGNATURE + ">\n");
                        signed = true;
                       }
                    catch(Exception e)
                       {
                        String err = "***Error generating signature for audit log event:" +
                        	(e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.getClass().getName());
                        Logger errorLog = LogManager.getLogger(getClass());
                        // On failure the event is still written, unsigned, and its signed
                        // attribute becomes "n".
                        errorLog.error(err, e);
                       }
                   }
               }
           }
        boolean encrypted = false;
        if(encryptionEnabled)
           {
            synchronized(encryptionLock)
               {
                if(encryptor != null)
                   {
                    try
                       {
                        // The text being encrypted already holds the signature, so encryption
                        // wraps the signature rather than the reverse; doFinal leaves the cipher
                        // ready to encrypt the next event with the same key.
                        byte[] encryptedBytes = encryptor.doFinal(sb.toString().getBytes());
                        String encryptedString = Base64.encode(encryptedBytes);
                        //replace the event data with the wrapped symmetric key and the encrypted data
                        sb = new StringBuffer(encryptedString.length());
                        // The event body becomes the wrapped-key element followed directly by the
                        // Base64 ciphertext, with no element around the ciphertext.
                        sb.append("<" + TAG_ENC_SYMMETRIC_KEY + ">" + encryptionKeyString + "</" + TAG_ENC_SYMMETRIC_KEY + ">\n");
                        sb.append(encryptedString);
                        encrypted = true;
                       }
                    catch(Exception e)
                       {
                        String err = "***Error encrypting data for audit log event:" +
                        	(e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.getClass().getName());
                        Logger errorLog = LogManager.getLogger(getClass());
                        // A failure leaves sb as plaintext, so the event is written unencrypted
                        // and marked encrypted="n".
                        errorLog.error(err, e);
                       }
                   }
               }
           }
        String attrs = "";
        if(encrypted)
           {
            attrs = attrs + " encrypted=\"y\"";
           }
        else
           {
            attrs = attrs + " encrypted=\"n\"";
           }
        if(signed)
           {
            attrs = attrs + " signed=\"y\"";
           }
        else
           {
            attrs = attrs + " signed=\"n\"";
           }
        // Example: a signed event whose encryption failed opens with <auditEvent encrypted="n"
        // signed="y">, followed by the body and the closing tag.
        return "<" + TAG_AUDIT_EVENT + attrs + ">\n" + sb.toString() + "\n" + "</" + TAG_AUDIT_EVENT + ">\n";
    }
    
    public String getContentType()
       {
        return "text/xml";
       }
    
    public void activateOptions()
       {
        // Each block runs only when its feature is enabled and its object is still null, so
        // repeated calls keep the existing keys; a failure is logged and leaves the object null,
        // which format treats as disabled.
        if(signatureEnabled)
           {
            synchronized(signatureLock)
               {
                if(signature == null)
                   {
                    try
                       {
                        signature = Signature.getInstance(signatureAlgorithm);
                        signature.initSign(signatureKey);
                       }
                    catch(Exception e)
                       {
                        String msg = "***Error initializing signature support for audit log:" +
                        	(e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.getClass().getName());
                        Logger errorLog = LogManager.getLogger(getClass());
                        errorLog.error(msg, e);
                       }
                   }
               }
           }
        if(encryptionEnabled)
           {
            synchronized(encryptionLock)
               {
                if(encryptor == null)
                   {
                    try
                       {
                        Cipher symmetricCipher = SecurityProperties.getCipher("AES");
                        KeyGenerator kg = SecurityProperties.getKeyGenerator("AES");
                        // A fresh 128-bit AES key is made on each activation and reused for every
                        // event until encryption is disabled and activated again.
                        kg.init(128);
                        Key symmetricKey = kg.generateKey();
                        //initialize the symmetric cipher with the generated symmetric key
                        symmetricCipher.init(Cipher.ENCRYPT_MODE, symmetricKey);
                        //now that we have our symmetric key, encrypt it with the clients public key
                        Cipher asymmetricCipher = SecurityProperties.getCipher("RSA");
                        // Cipher.init with a Certificate uses the certificate's public key.
                        asymmetricCipher.init(Cipher.ENCRYPT_MODE, clientCert);
                        asymmetricCipher.update(symmetricKey.getEncoded());
                        byte[] encryptedKeyBytes = asymmetricCipher.doFinal();
                        encryptionKeyString = Base64.encode(encryptedKeyBytes);
                        encryptor = symmetricCipher;
                       }
                    catch(Exception e)
                       {
                        String msg = "***Error initializing encryption support for audit log:" +
                        	(e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.getClass().getName());
                        Logger errorLog = LogManager.getLogger(getClass());
                        errorLog.error(msg, e);
                       }
                   }
               }
           }
       }

    /**
     * Checks to make sure the string is XML. Just does a very simple check based on the first and last characters in the string.
     * 
     * @param s
     * @return true if the string looks like XML.
     */
    public static boolean isXML(String s)
       {
        // Checks only the first and last characters: "<a>x</a>" passes and "x<a/>" fails; unlike
        // AuditLogMessage.isXML it does not trim, so format trims the message first.
        if(s.startsWith("<") && s.endsWith(">"))
           {
            return true;
           }
        return false;
       }

    public byte[] toByteArray(LogEvent le) {
    	// getBytes here uses the platform default charset, not the charset given to the layout.
    	return format(le).getBytes();
    }
    
	@Override
	public String toSerializable(LogEvent le) {
		return format(le);
	}

	@Override
	public Map<String, String> getContentFormat() {
		return null;
	}
   }

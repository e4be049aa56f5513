package com.obbenor.component.common.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class JdomXmlUtil {

    public static Document buildDocument( String xml )
        throws JDOMException, IOException
    {
        // getBytes uses the platform default charset, so the bytes may not match an encoding the
        // XML declaration names.
        InputStream is = new ByteArrayInputStream( xml.getBytes() );

        SAXBuilder builder = new SAXBuilder();
        // do not resolve external entities or load external DTDs
        builder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
        builder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
        builder.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
        Document doc = builder.build( is );
        return doc;
    }
    
}

/* Stand-in for the XML library's SAX (version 1) parser: hands the work on to the JDK's SAX parser. */
package com.ibm.xml.parsers;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.DTDHandler;
import org.xml.sax.DocumentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

/**
 * A non-validating SAX 1 parser.
 */
public class SAXParser
{
    private Parser _parser;

    public SAXParser() throws SAXException
    {
        try
        {
            _parser = SAXParserFactory.newInstance().newSAXParser().getParser();
        }
        catch (ParserConfigurationException e)
        {
            throw new SAXException(e);
        }
    }

    public void setDTDHandler(DTDHandler handler)
    {
        _parser.setDTDHandler(handler);
    }

    public void setErrorHandler(ErrorHandler handler)
    {
        _parser.setErrorHandler(handler);
    }

    public void setDocumentHandler(DocumentHandler handler)
    {
        _parser.setDocumentHandler(handler);
    }

    public void parse(InputSource source) throws SAXException, IOException
    {
        _parser.parse(source);
    }

    public void parse(String systemId) throws SAXException, IOException
    {
        _parser.parse(systemId);
    }
}

/*
 * Creates, parses and serialises DOM documents through the JDK's JAXP factories, making a new
 * factory each call. The two parse methods log the failure and throw the original exception again
 * through rethrow. createNewDoc and the two write methods log and return null or false.
 * writeToString and writeToFile both go through transform, so both write with the same UTF-8
 * setting.
 */
package com.obbetia.utils;

import com.obbetia.logger.Logger;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * DOM helpers. None declares a checked exception; a parse failure still reaches the caller as the
 * parser's own SAXException or IOException, and a failed write gives null (or false).
 */
public class SkyXmlHelper {

	public static Document createNewDoc() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception e) {
			Logger.e("createNewDoc: " + e);
			return null;
		}
	}

	public static Document createDocFromFile(String path) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
		} catch (Exception e) {
			Logger.e("createDocFromFile " + path + ": " + e);
			// Typing rethrow as RuntimeException lets this compile without a throws clause. The
			// exception that is actually thrown is the parser's own, checked or not.
			throw SkyXmlHelper.<RuntimeException> rethrow(e);
		}
	}

	public static Document createDocFromString(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			Logger.e("createDocFromString: " + e);
			throw SkyXmlHelper.<RuntimeException> rethrow(e);
		}
	}

	/** Throws e unchanged, checked or not, without declaring it. */
	@SuppressWarnings("unchecked")
	private static <E extends Exception> E rethrow(Exception e) throws E {
		// Generics are erased, so this cast is not checked at runtime and cannot fail. The same
		// object is thrown unchanged.
		throw (E) e;
	}

	/**
	 * The attribute belongs to doc but is not attached to any element yet.
	 */
	public static Node createAttributeNode(Document doc, String name, String value) {
		Attr attr = doc.createAttribute(name);
		attr.setValue(value);
		return attr;
	}

	public static String writeToString(Document doc) {
		StringWriter out = new StringWriter();
		// When transform fails, any text already in the writer is thrown away and null is
		// returned.
		return transform(doc, new StreamResult(out)) ? out.toString() : null;
	}

	public static boolean writeToFile(Document doc, String path) {
		return transform(doc, new StreamResult(new File(path)));
	}

	private static boolean transform(Document doc, StreamResult result) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			// This sets the encoding named in the XML declaration and also the one used for bytes
			// written to a file.
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.transform(new DOMSource(doc), result);
			return true;
		} catch (Exception e) {
			Logger.e("write xml: " + e);
			return false;
		}
	}
}

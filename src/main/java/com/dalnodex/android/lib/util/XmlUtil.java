/*
 * Reads XML into DOM documents from a URL, an input stream, a file or a string, and turns a
 * document's root children into a Hashtable of strings, nested maps and lists of maps. It can also
 * find and add elements by name, and write lists of maps out as XML. getHashtablForDocument
 * replaces the shared retHt field, then passes each root child to makeHashtableValue, which calls
 * itself for the entries of a list element. A path lookup splits its argument on "#" and looks up
 * one child name per step through getElement. createDocumentForAddress parses a template stream,
 * then appends an id element and one address element per map under the root.
 */
package com.dalnodex.android.lib.util;

import android.util.Xml;

import com.dalnodex.android.lib.common.CommonConstants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class XmlUtil {
	/**
	 * Separator for getChildElement; split treats it as a regex in which "#" has no special
	 * meaning, so "a#b" gives ["a", "b"].
	 */
	public final String StringParse = "#";
	/**
	 * Holds the table from the latest getHashtablForDocument call on this instance; because each
	 * call puts a new table here, a table returned earlier is not filled by later calls.
	 */
	Hashtable<String,Object>  retHt  =  new  Hashtable<String,Object>();
	
	public XmlUtil(){
		
	}
	
	
	// http URL을 parsing하는 Method
	// 파싱한거 Return함
	// Error를 Exception시킨다
	public Document parseForUrl(String urlString) throws Exception{
		// Each failure is rethrown as a plain Exception whose message is a short tag ("URL",
		// "OPEN", "PARSE" or "SOCKET_TIME_OUT"), so callers can tell the cause apart only through
		// getMessage().
		URL url = null;
		Document doc;
		HttpURLConnection uc = null;
		// URL 생성
		try {
			url = new URL(urlString);
		}catch(MalformedURLException e) {
			throw new Exception("URL");
		}
		try {
			// Stream Open
			try {
				uc = (HttpURLConnection) url.openConnection();
			} catch (IOException e) {
				throw new Exception("OPEN");
			}
			// 시간초과
			uc.setConnectTimeout(CommonConstants.SOCKET_TIME_OUT);
			// Both timeouts are set before getInputStream, the call that connects; a timeout there
			// reaches the SOCKET_TIME_OUT catch, while one during parsing is an IOException and is
			// reported as "PARSE".
			uc.setReadTimeout(CommonConstants.SOCKET_TIME_OUT);
			InputStream in = new BufferedInputStream(uc.getInputStream());
			// Parsing 하기위한 환경 설정.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			try {
				// 파싱
				doc = builder.parse(in);
			} catch (IOException e) {
				 throw new Exception("PARSE");
			} finally {
				// Closes the stream whether or not parsing succeeded; the connection itself is
				// released in the outer finally.
				in.close();
			}
		} catch (SocketTimeoutException e) {
			throw new Exception("SOCKET_TIME_OUT");
		} finally {
			// 종료
			uc.disconnect();
		}
		return doc;
	}
	/**
	 * 입력 스트림을 파싱한다.
	 */
	public Document parse(InputStream inputStream) throws Exception{
		// Parsing 하기위한 환경 설정.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		factory.setNamespaceAware(true);
		Document doc = builder.parse(inputStream);
		return doc;
	}
	
	
	/**
	 * 로컬 XML파일을 Parsing(Storage등)
	 */
	public Document parse(String filePath) throws Exception{
		// Parsing 하기위한 환경 설정.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		factory.setNamespaceAware(true);
		factory.setValidating(true);
		
		Document doc = builder.parse(new File(filePath));
		return doc;
	}
	public Document parse(File filePath) throws Exception{
		// Parsing 하기위한 환경 설정.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		factory.setNamespaceAware(true);
		factory.setValidating(true);
		
		Document doc = builder.parse(filePath);
		return doc;
	}
	
	
	/**
	 * 입력받은 Element의 첫 번째 텍스트 Value를 가져온다.
	 */
	public String getNodeValue(Node node){
		 // Returns an empty string when the first child is not a Text node or there is no child; a
		 // node that is not an Element throws ClassCastException.
		 String retVal = new String();
		 if(((Element)node).getFirstChild() instanceof Text) {
			 retVal		= 	((Text)((Element)node).getFirstChild()).getData();
		 }
		 return	retVal;
	}	
	
	 /**
	  * 	인자로 넘겨받은 Node를 Parsing하여 Map형태로 담는다.
	  */
	 protected void makeHashtableValue(Node node, Map<String, Object> ht) {
		 String nodeName = node.getNodeName();
		 if ("#text".equals(nodeName))
			 return;
		 // The count includes whitespace text nodes, so <a>x</a> has 1 child and reaches the last
		 // branch, while an indented element with nested tags has several and becomes a map.
		 int childCnt = node.getChildNodes().getLength();
		 if ("description".equals(nodeName)) {
			 try {
				// For an empty <description/>, getFirstChild is null, getData throws
				// NullPointerException, and the catch stores null under the name.
				ht.put(node.getNodeName(), ((Text)((Element)node).getFirstChild()).getData());
			} catch (Exception e) {
				ht.put(nodeName, null);
			}
		 } else if ("info1".equals(nodeName)) {
			 try {
				ht.put(node.getNodeName(), ((Text)((Element)node).getFirstChild()).getData());
			} catch (Exception e) {
				ht.put(nodeName, null);
			}
		 } else if (childCnt == 0) {
			 ht.put(node.getNodeName(), "");
		 } else if (CommonConstants.XML_LIST_ELEMENT_KEY_NAME.equals(nodeName)) {
			 NodeList nodeList = ((Element)node).getChildNodes();
			 if (nodeList.getLength() > 0) {
				ArrayList<Map<String, Object>> arrayListMap = new ArrayList<Map<String, Object>>();
				for(int j = 0; j < nodeList.getLength(); j++) {
					try {
						Node tableNode		= 	nodeList.item(j);
						String tableNodeName	=	tableNode.getNodeName();
						if (CommonConstants.XML_LIST_ELEMENT_KEY_MAP_NAME.equals(tableNodeName)) {
							Map<String, Object> map		=	new Hashtable<String,Object>();
							NodeList entryNodeList	=	((Element)tableNode).getChildNodes();
							for(int k = 0; k < entryNodeList.getLength(); k++) {
								Node entryNode			=	entryNodeList.item(k);
								makeHashtableValue(entryNode, map);
							}
							arrayListMap.add(map);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				ht.put(nodeName, arrayListMap);
			} else {
				ht.put(nodeName, null);
			}
		 } else if (childCnt > 1) {
			 NodeList nodeList = ((Element)node).getChildNodes();
			 Map<String, Object> map		=	new Hashtable<String,Object>();
			 for(int j = 0; j < nodeList.getLength(); j++) {
					try {
						Node tableNode		= 	nodeList.item(j);
						String tableNodeName	=	tableNode.getNodeName();
						if (!"#text".equals(tableNodeName)) {
							map.put(tableNodeName, ((Text)((Element)tableNode).getFirstChild()).getData());	
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			 ht.put(nodeName, map);
		} else {
			// The single child must be text; with no try here, any exception goes to the caller,
			// and inside a list entry it drops that whole entry.
			ht.put(node.getNodeName(), ((Text)((Element)node).getFirstChild()).getData());
		}
	}
	
		
	/** 
	 * 전송된 XML Document로 부터 Hashtable을 생성한다.
	 */
	@SuppressWarnings("unchecked")
	public Hashtable getHashtablForDocument(Document document){
		/** 
		 * Xml Root Node Get
		 */
		Element rootElement  = document.getDocumentElement();
		NodeList nodeListRoot	= rootElement.getChildNodes();
		// A new table each call, so no key of an earlier document is left in it.
		retHt = new Hashtable<String,Object>();
		
		Node node = null;
		// Keys come from element names, so a repeated sibling name overwrites the earlier value
		// and the last one wins.
		for(int i = 0; i < nodeListRoot.getLength(); i++) {
			node	= rootElement.getChildNodes().item(i);
			makeHashtableValue(node, retHt);
		}
		
		return retHt;
	}
	
	public Element getChildElement(Element srcElement, String treeVal){
		// For "a#b" this calls getElement(src, "a"), then getElement on that result with "b"; a
		// missing step returns null, and the next step then throws NullPointerException.
		Element retEle = srcElement;
		String[]	elementName = treeVal.split(StringParse);
		for(int i =0; i < elementName.length; i++) {
			retEle = getElement(retEle, elementName[i]);
		}
		return retEle;
	}
	
	public Element getElement(Element srcElement, String key){
		Element retEle = null;
		NodeList ddNodeList  = srcElement.getChildNodes();
		// Checks every child without stopping, so when names repeat the last match is returned.
		for(int i =0; i < ddNodeList.getLength(); i++) {
			Node node = srcElement.getChildNodes().item(i);
			String nodeName = node.getNodeName();
			if(key.equals(nodeName)){
				retEle = (Element)node;
			}
		}
		return retEle;
	}
	
	public Element addElement(Element srcElement, Document document, String elementName) {
			Element addElement = document.createElement(elementName);
			srcElement.appendChild(addElement);
			// Because the lookup returns the last child with the name, this returns the element
			// just appended, provided the name contains no "#".
			return getChildElement(srcElement, elementName);
	}
	
	/**
	 * 새로운 Document객체 생성
	 */
	public Document createDocument() throws Exception {
		// Parsing 하기위한 환경 설정.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		factory.setNamespaceAware(true);
		Document doc = null;		
		doc = builder.newDocument();
		return doc;
	}
	public String createXmlForAddress(List<Map<String, Object>> messages, String id, OutputStream out) throws Exception {
		// Writes to out in UTF-8: a response root, a total_cnt holding the list size, then one
		// element per map with a child tag for each key.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(out, "UTF-8");
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "response");
		serializer.startTag("", "total_cnt");
		serializer.text(String.valueOf(messages.size()));
		serializer.endTag("", "total_cnt");
		serializer.startTag("", "entries");
		
		for (Map<String, Object> map : messages) {
			Iterator<String> it = map.keySet().iterator();
			serializer.startTag("", "entry");
			while(it.hasNext()) {
				String keyName = String.valueOf(it.next());
				String keyValue = String.valueOf(map.get(keyName));
				serializer.startTag("", keyName);
				// Values that pass CommonUtil.NumberChk are written as text and all others inside
				// CDATA; a null value becomes the string "null" through String.valueOf.
				if (CommonUtil.NumberChk(keyValue)) {
					serializer.text(keyValue);
				} else {
					serializer.cdsect(keyValue);
				}
				serializer.endTag("", keyName);
			}
			serializer.endTag("", CommonConstants.XML_LIST_ELEMENT_KEY_MAP_NAME);
		}
		
		serializer.endTag("", CommonConstants.XML_LIST_ELEMENT_KEY_NAME);
		serializer.endTag("", "response");
		serializer.endDocument();
		
		return writer.toString();
	}
	public Document createDocumentForAddress(InputStream in, List<Map<String, Object>> list, String id ) throws Exception {
		// The stream must hold a document with a root element; id and addresses are added as
		// children of that root.
		Document document = parse(in);
		Element rootEl = document.getDocumentElement();
		
		// create element id
		Element idEl = addElement(rootEl, document, "id");
		idEl.setTextContent(id);
		
		Element addressEl = addElement(rootEl, document, "addresses");
		for (Map<String, Object> map : list) {
			String[] cols  = null;
			String addText = null;
			Element elementTable = addElement(addressEl, document, "address");
			Iterator<String> iter = map.keySet().iterator();
			
			// Copies the keys in iteration order into an array sized to the key count, so each key
			// gets exactly one child element.
			cols	=	new String[map.keySet().size()];
			int k = 0;
			while(iter.hasNext()){
				cols[k++]	=	iter.next();
			}
			for(int j = 0; j < cols.length; j++) {
				if(map.get(cols[j]) != null) {
					addText	=	map.get(cols[j]).toString();
				}else {
					// A null value is written as the literal text "null", not left empty.
					addText	=	"null";
				}
				// This four-argument overload returns the parent, not the new child, so
				// elementTable stays the parent for every column.
				addElement(document, elementTable, cols[j], addText);
			}
		}
		
		return document;
	}
	public Element addElement(Document doc, Element ele, String key, String value){
		Element inEle = doc.createElement(key);
		if(value != null) {
			inEle.setTextContent(value);
		}
		ele.appendChild(inEle);
		// Returns the parent so calls on the same element can be chained.
		return ele;
	}
	
	public static Document stringToDom(String xmlSource) 
    throws SAXException, 
           ParserConfigurationException, 
           IOException {
		// Parsing 하기위한 환경 설정.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
        // Uses a default factory without the namespace setting, and reads the string directly;
        // malformed input comes back as a SAXException.
        return builder.parse(new InputSource(new StringReader(xmlSource)));
	}
}

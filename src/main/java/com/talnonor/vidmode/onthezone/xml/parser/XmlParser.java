/*
 * Reads XML files from the app's assets and turns them into lists of item objects or table names.
 * Each parse method opens the named asset, builds a DOM document, collects elements by tag name
 * and builds one entry per element. On any exception it logs the error and returns whatever it had
 * gathered so far, so callers can get a partial or empty result. The two helpers at the end read
 * the first text child of an element, and return an empty string when there is none.
 */
package com.talnonor.vidmode.onthezone.xml.parser;

import android.content.Context;

import com.talnonor.vidmode.onthezone.constants.MyLog;
import com.talnonor.vidmode.onthezone.myitems.CategoryItem;
import com.talnonor.vidmode.onthezone.myitems.MainListItem;
import com.talnonor.vidmode.onthezone.myitems.VideoItem;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlParser {

	// -- 접근지 : assets --

	// 메인
	public static ArrayList<MainListItem> parseMainListXML(String fileName, Context context) {

		ArrayList<MainListItem> mainList = new ArrayList<>();

		// Try-with-resources closes the asset stream whether parsing succeeds or throws.
		try (InputStream is = context.getAssets().open(fileName)) {

			// Create the factory object and build the document
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);

			// Get all category nodes
			NodeList itemList = doc.getElementsByTagName("category");

			// Iterate the xml
			for (int i = 0; i < itemList.getLength(); i++) {
				// The cast holds because getElementsByTagName returns only element nodes.
				Element element = (Element) itemList.item(i);
				String id, name, img, urlRecentlyAdded, urlMostPopular;
				id = element.getAttribute("id");
				name = element.getAttribute("name");
				img = element.getAttribute("img");

				Element recentEle = (Element) element
						.getElementsByTagName("url_recently_added").item(0);
				// This assumes url_recently_added exists and has a child. If it does not, a
				// NullPointerException is thrown and caught below, which ends the loop early.
				urlRecentlyAdded = recentEle.getFirstChild().getNodeValue();

				Element popularEle = (Element) element.getElementsByTagName(
						"url_most_popular").item(0);
				urlMostPopular = popularEle.getFirstChild().getNodeValue();

				MainListItem newLevel = new MainListItem(id, name,
						urlRecentlyAdded, urlMostPopular, img);

				mainList.add(newLevel);
			}

			return mainList;

		} catch (Exception e) {
			e.printStackTrace();
			MyLog.Log("rparseMainListXML:Exception->" + e.toString());
		}

		// Reached only after an exception. For example, if the third category lacks
		// url_most_popular, the list still holds the first two items.
		return mainList;

	}

	// 서브
	public static ArrayList<VideoItem> parseVideoListXML(String fileName, Context context) {
		ArrayList<VideoItem> videoList = new ArrayList<>();
		try (InputStream is = context.getAssets().open(fileName)) {

			// Create the factory object and build the document
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Coalescing turns CDATA sections into text and merges them with neighbouring text, so
			// VideoItem sees each value as plain text.
			dbf.setCoalescing(true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);

			// Get all item nodes
			NodeList itemList = doc.getElementsByTagName("item");
			VideoItem newItem;

			for (int i = 0; i < itemList.getLength(); i++) {
				// VideoItem reads its own fields from the raw item node, so this loop does not
				// inspect any child tags.
				newItem = new VideoItem(itemList.item(i));
				videoList.add(newItem);
			}

			return videoList;

		} catch (Exception e) {
			e.printStackTrace();
			MyLog.Log("parseVideoListXML:Exception->" + e.toString());
		}

		return videoList;
	}

	public static ArrayList<CategoryItem> parseCategoryListXML(String fileName, Context context) {
		ArrayList<CategoryItem> categoryList = new ArrayList<>();
		try (InputStream is = context.getAssets().open(fileName)) {

			// Create the factory object and build the document
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);

			// Get all category nodes
			NodeList itemList = doc.getElementsByTagName("category");

			// Iterate the xml
			for (int i = 0; i < itemList.getLength(); i++) {
				Element element = (Element) itemList.item(i);
				String id, genreId, name, count;
				id = element.getAttribute("id");
				genreId = element.getAttribute("genreId");
				name = element.getAttribute("name");
				// getAttribute returns an empty string, not null, for a missing attribute, so a
				// CategoryItem is still built.
				count = element.getAttribute("count");

				CategoryItem newLevel = new CategoryItem(id, genreId, name, count);

				categoryList.add(newLevel);
			}

			return categoryList;

		} catch (Exception e) {
			e.printStackTrace();
			MyLog.Log("parseCategoryListXML :Exception->" + e.toString());
		}

		return categoryList;
	}

	/**
	 *  모든 테이블 조회  : XML 파일의 category 요소에 지정된 모든 테이블 이름을 가져오는 기능
	 */
	public static String[] getAllDBTableList(String fileName, Context context) {

		// 테이블(db)을 저장할 Array
		String[] tableNames = null;

		// assets 폴더 access
		try (InputStream is = context.getAssets().open(fileName)) {

			// xml 파싱 절차 : Create the factory object and build the document
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);

			// Get all category nodes
			NodeList itemList = doc.getElementsByTagName("category");

			// The array is sized to the number of category elements. If an exception is thrown
			// before this line, the method returns null; if it is thrown during the loop, the
			// slots not yet filled stay null.
			tableNames = new String[itemList.getLength()]; // db 테이블 개수만큼

			// Iterate the xml
			for (int i = 0; i < itemList.getLength(); i++) {
				Element element = (Element) itemList.item(i);
				String tableName;
				tableName = element.getAttribute("tableName"); // 테이블 명을 추출.
				tableNames[i] = tableName;  // 저장
			}

			return tableNames;
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.Log("getAllDBTableList:Exception->" + e.toString());
		}

		// This can be null, for example when the asset cannot be opened or parsed, so callers must
		// check for it.
		return tableNames;
	}

	public static String getValue(Element item, String tagName) {
		// Only the first descendant with this tag is used. If none exists, item(0) is null and
		// getElementValue returns "".
		return getElementValue(item.getElementsByTagName(tagName).item(0));
	}

	public static final String getElementValue(Node elem) {
		Node child;
		if (elem != null) {
			// normalize joins adjacent text nodes, so the first text child holds the element's
			// whole text.
			elem.normalize();
			if (elem.hasChildNodes()) {
				for (child = elem.getFirstChild(); child != null; child = child
						.getNextSibling()) {
					// Only TEXT_NODE matches, so nested elements, comments and unmerged CDATA
					// sections are skipped.
					if (child.getNodeType() == Node.TEXT_NODE) {
						return child.getNodeValue();
					}
				}
			}
		}
		// An empty string covers a null node, a node with no children, or a node with no text
		// child.
		return "";
	}

}

/*
 * Base of every web-service result: each subclass's formatFromXml calls readXml on the reply and
 * returns itself, and readXml sets fields by element name through reflection, so subclasses only
 * declare fields. An unreadable reply replaces result and error with a local format-error code.
 */
package com.tb.webservice.base;

import android.util.Xml;

import com.tb.webservice.api.ITBWebServiceErrorCode;

import java.io.StringReader;
import java.lang.reflect.Field;

import org.xmlpull.v1.XmlPullParser;

/**
 * Web服务返回值基类，result为0表示成功，error为失败原因
 */
public class BaseResultDTO {
	private int result;
	private String error;

	public BaseResultDTO() {
	}

	public BaseResultDTO(int result, String error) {
		this.result = result;
		this.error = error;
	}

	public int getResult() {
		return result;
	}

	public String getError() {
		return error;
	}

	/**
	 * Reads the site's payload, e.g. <data><result>0</result><error/><msIp>..</msIp></data>: each
	 * element sets the field of the same name in this class or a subclass; other elements are
	 * skipped. A payload that can't be read gives ERROR_LOCAL_CONFERNCE_JOIN_SOAP_LIST_ERROR.
	 */
	protected void readXml(String xml) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			// Moves onto the root element; the loop then walks its direct children and stops at
			// the root's end tag.
			parser.nextTag();
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				Field field = findField(parser.getName());
				if (field == null) {
					// An unknown element's whole subtree is skipped by counting start and end tags
					// until depth is back to zero, so nested children are never read as fields.
					for (int depth = 1; depth > 0;) {
						int event = parser.next();
						depth += event == XmlPullParser.START_TAG ? 1 : event == XmlPullParser.END_TAG ? -1 : 0;
					}
					continue;
				}
				String text = parser.nextText();
				// Numbers and booleans are trimmed first; a non-number throws, and the catch then
				// marks the whole reply as malformed while keeping fields already set.
				if (field.getType() == int.class) {
					field.setInt(this, Integer.parseInt(text.trim()));
				} else if (field.getType() == long.class) {
					field.setLong(this, Long.parseLong(text.trim()));
				} else if (field.getType() == boolean.class) {
					field.setBoolean(this, Boolean.parseBoolean(text.trim()));
				} else {
					field.set(this, text);
				}
			}
		} catch (Exception e) {
			result = ITBWebServiceErrorCode.ERROR_LOCAL_CONFERNCE_JOIN_SOAP_LIST_ERROR;
			error = "返回值格式错误";
		}
	}

	private Field findField(String name) {
		for (Class<?> cls = getClass(); cls != Object.class; cls = cls.getSuperclass()) {
			try {
				Field field = cls.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}
}

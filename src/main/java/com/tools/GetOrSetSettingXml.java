/*
 * getData reads the XML with a pull parser and builds a fresh list, which replaces
 * Cache.mainSettingData only after the whole file has been parsed, so a failed parse leaves the
 * old cache. setData walks Cache in order and serialises it. Once written, the private copy is
 * what getData reads from then on, and getData must run before setData.
 */
package com.tools;

import android.content.Context;
import android.util.Xml;

import com.data.Cache;
import com.data.MainSettingData;
import com.data.SubSettingData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Reads setting.xml into Cache and writes Cache back. The user's copy in the app's private files
 * is read when it exists, otherwise the default that ships in the assets.
 */
public class GetOrSetSettingXml {
	private static final String FILE_NAME = "setting.xml";

	private Context mContext;

	public GetOrSetSettingXml(Context context) {
		mContext = context;
	}

	public void getData() throws NumberFormatException, XmlPullParserException, IOException {
		InputStream in;
		// The private copy is used whenever it exists, and the default in the assets is then
		// ignored.
		if (new File(mContext.getFilesDir(), FILE_NAME).exists()) {
			in = mContext.openFileInput(FILE_NAME);
		} else {
			in = mContext.getAssets().open(FILE_NAME);
		}
		List<MainSettingData> mainSettingData = new ArrayList<MainSettingData>();
		XmlPullParser parse = Xml.newPullParser();
		parse.setInput(in, "utf-8");
		int eventType = parse.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if ("main".equals(parse.getName())) {
					// Each main tag opens a new group; getAttributeValue gives null if the name
					// attribute is absent.
					mainSettingData.add(new MainSettingData(parse.getAttributeValue(null, "name")));
				} else if ("sub".equals(parse.getName())) {
					// A sub setting belongs to the group opened before it.
					String[] choices = parse.getAttributeValue(null, "choices").split(",");
					int[] subValues = new int[choices.length];
					for (int i = 0; i < choices.length; i++) {
						// Example: choices="0,1,2" gives {0, 1, 2}; a space or an empty item makes
						// parseInt throw NumberFormatException, which getData declares.
						subValues[i] = Integer.parseInt(choices[i]);
					}
					// This indexes the last group, so the file must open a main before its first
					// sub.
					mainSettingData.get(mainSettingData.size() - 1).getSubSettingDatas().add(new SubSettingData(
							parse.getAttributeValue(null, "name"), Integer.parseInt(parse.getAttributeValue(null, "value")), subValues));
				}
			}
			eventType = parse.next();
		}
		in.close();
		// The list is assigned last, so readers of Cache never see a half-built list.
		Cache.mainSettingData = mainSettingData;
	}

	/**
	 * Writes Cache to the private copy, in the same form as the default.
	 */
	public void setData() throws IOException {
		// MODE_PRIVATE replaces any earlier file, so each save is a full rewrite.
		FileOutputStream out = mContext.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(out, "utf-8");
		serializer.startDocument("utf-8", null);
		serializer.startTag(null, "setting");
		for (MainSettingData main : Cache.mainSettingData) {
			serializer.startTag(null, "main");
			serializer.attribute(null, "name", main.getName());
			for (SubSettingData sub : main.getSubSettingDatas()) {
				String choices = "";
				for (int value : sub.getSubValues()) {
					// Joins the values with commas, so {0, 1, 2} gives "0,1,2", the same form
					// getData splits.
					choices += (choices.length() == 0 ? "" : ",") + value;
				}
				serializer.startTag(null, "sub");
				serializer.attribute(null, "name", sub.getSubName());
				serializer.attribute(null, "value", Integer.toString(sub.getSubValue()));
				serializer.attribute(null, "choices", choices);
				serializer.endTag(null, "sub");
			}
			serializer.endTag(null, "main");
		}
		serializer.endTag(null, "setting");
		serializer.endDocument();
		out.close();
	}
}

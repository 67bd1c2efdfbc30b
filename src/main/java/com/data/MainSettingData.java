/*
 * GetOrSetSettingXml.getData builds one of these for each main tag and then appends each following
 * sub tag to the list that getSubSettingDatas hands out live, not as a copy.
 */
package com.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A settings group: the name shown in the toolbar and its sub settings.
 */
public class MainSettingData {
	private String mName;
	private List<SubSettingData> mSubSettingDatas = new ArrayList<SubSettingData>();

	public MainSettingData(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public List<SubSettingData> getSubSettingDatas() {
		return mSubSettingDatas;
	}
}

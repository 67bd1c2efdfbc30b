/*
 * Built from one sub tag: subValue is the current choice and subValues the parsed choices.
 * setSubValue is the only mutator, and getSubValues returns the array itself.
 */
package com.data;

/**
 * One setting of a group: the name shown, its value, and the values it may take.
 */
public class SubSettingData {
	private String mSubName;
	private int mSubValue;
	private int[] mSubValues;

	public SubSettingData(String subName, int subValue, int[] subValues) {
		mSubName = subName;
		mSubValue = subValue;
		mSubValues = subValues;
	}

	public String getSubName() {
		return mSubName;
	}

	public int getSubValue() {
		return mSubValue;
	}

	public void setSubValue(int subValue) {
		mSubValue = subValue;
	}

	public int[] getSubValues() {
		return mSubValues;
	}
}

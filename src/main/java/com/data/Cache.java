/*
 * Holds the list that GetOrSetSettingXml.getData replaces and setData writes out. It is null until
 * getData has run.
 */
package com.data;

import java.util.List;

/**
 * The settings tree in memory: the five groups, in the order DataConversion reads them.
 */
public class Cache {
	public static List<MainSettingData> mainSettingData;
}

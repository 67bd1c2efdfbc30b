/*
 * Copies the current settings from Cache.mainSettingData into the "user_pref" shared preferences.
 * It reads fixed group and sub-setting positions: group 0 holds the background index, groups 1 to
 * 3 hold on/off switches plus a click rate, and group 4 holds timer switches plus a text color.
 * Other components can then read plain keys instead of the cache. The cache must already be loaded
 * with at least five groups before dataCon runs.
 */
package com.fentalix.screensaver.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.data.Cache;

public class DataConversion {
	private Context mContext;
	public DataConversion(Context context){
		mContext=context;
	}
	/**
	 * Each on/off setting is stored as a boolean and each numeric one as an int, under a fixed key
	 * per position.
	 */
	public void dataCon(){
		SharedPreferences sharedata=mContext.getSharedPreferences("user_pref", 0);
		SharedPreferences.Editor  sharemanage = sharedata.edit();
		sharemanage.putInt("bg_index", Cache.mainSettingData.get(0).getSubSettingDatas().get(0).getSubValue());
		// Only an exact 0 maps to false. Any other sub-value, for example 1 or 2, stores true.
		if(Cache.mainSettingData.get(1).getSubSettingDatas().get(0).getSubValue()==0){
			sharemanage.putBoolean("finger_slip_locus_islive", false);
		}
		else{
			sharemanage.putBoolean("finger_slip_locus_islive", true);
		}
		if(Cache.mainSettingData.get(1).getSubSettingDatas().get(1).getSubValue()==0){
			sharemanage.putBoolean("slip_sound_islive", false);
		}
		else{
			sharemanage.putBoolean("slip_sound_islive", true);
		}
		if(Cache.mainSettingData.get(2).getSubSettingDatas().get(0).getSubValue()==0){
			sharemanage.putBoolean("click_picture_islive", false);
		}
		else{
			sharemanage.putBoolean("click_picture_islive", true);
		}
		if(Cache.mainSettingData.get(2).getSubSettingDatas().get(1).getSubValue()==0){
			sharemanage.putBoolean("click_sound_islive", false);
		}
		else{
			sharemanage.putBoolean("click_sound_islive", true);
		}
		// click_rate and, below, timer_text_color keep the raw sub-value unchanged rather than
		// being reduced to a boolean.
		sharemanage.putInt("click_rate", Cache.mainSettingData.get(2).getSubSettingDatas().get(2).getSubValue());
		if(Cache.mainSettingData.get(3).getSubSettingDatas().get(0).getSubValue()==0){
			sharemanage.putBoolean("snow_islive", false);
		}
		else{
			sharemanage.putBoolean("snow_islive", true);
		}
		if(Cache.mainSettingData.get(4).getSubSettingDatas().get(0).getSubValue()==0){
			sharemanage.putBoolean("timer_islive", false);
		}
		else{
			sharemanage.putBoolean("timer_islive", true);
		}
		if(Cache.mainSettingData.get(4).getSubSettingDatas().get(1).getSubValue()==0){
			sharemanage.putBoolean("timer_islock", false);
		}
		else{
			sharemanage.putBoolean("timer_islock", true);
		}
		sharemanage.putInt("timer_text_color", Cache.mainSettingData.get(4).getSubSettingDatas().get(2).getSubValue());
		// commit writes synchronously, so code that reads user_pref right after dataCon returns
		// sees these values.
		sharemanage.commit();
	}
	
}

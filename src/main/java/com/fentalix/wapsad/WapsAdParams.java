/*
 * Process-wide static settings shared by WapsAdEngine and WapsAdParamsEngine. They hold the ids
 * read from assets, the fetch status, and the switches and limits parsed from the remote XML. The
 * -1 defaults mean no XML has set the value, which initMainSwithcer tells apart from 0, meaning
 * closed.
 */
package com.fentalix.wapsad;

/**
 * [Waps参数类]
 */
public class WapsAdParams
{
    /** 万普ID */
    protected static String mWapsId;
    
    /** 万普市场PID */
    protected static String mWapsPid;
    
    /** xml文件的后备网址 */
    protected static final String mReserveNetParamsUrl1 = "http://ads1.example/AdvertisingControl.xml";
    protected static final String mReserveNetParamsUrl2 = "http://ads2.example/xml/AdvertisingControl.xml";
    
    /**
     * initWapsAdParams fetches only from this state, so the network fetch runs at most once while
     * these statics live.
     */
    protected static GetParamsStatus mGetParamsStatus = GetParamsStatus.EHaveNotGotParams;
    
    protected static int mSendPointCount = -1;
    
    protected static int mShowOffersSwitcher = -1;
    
    protected static int mContainerSwitcher = -1;
    
    protected static int mPushExitSwitcher = -1;
    
    protected static int mOpenTime = -1;
    
    protected static int mPassNum = -1;
    
    protected static int mMainSwitcher = -1;
    
    /** 黑名单标志：0为白名单，1为黑名单  */
    protected static int mIsBlackList = 0;
    
    /** 手机的IMEI */
    protected static String mPhoneIMEI;
    
    /** 获取广告参数的网址，WapsAdParams.xml的PARAMS_URL可替换它 */
    protected static String mNetParamsUrlPrefix = "http://203.0.113.10/adXml.mobi?";
}

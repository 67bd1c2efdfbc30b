/*
 * Loads the ad control parameters into the WapsAdParams statics and reports back once through
 * WapsAdParamsInitOverNotifier. initWapsAdParams reads the ids from the asset WapsAdParams.xml and
 * builds the primary URL with the phone IMEI. It then starts a GetHtmlFromNetTask, whose result
 * comes back to onGetHtmlFormNetOver. That callback moves the static status through
 * EGettingFromNet, EGettingFromNet1 and EGettingFromNet2: it tries the primary format first, then
 * two backup URLs in the reserve format. The notifier is called only when the status reaches
 * success or failure. Because the status is static, later instances find the work started and
 * notify at once.
 */
package com.fentalix.wapsad;

import android.content.Context;
import android.util.Xml;

import com.interfaces.GetHtmlFormNetOverNotifier;
import com.fentalix.tool.GetHtmlFromNetTask;
import com.fentalix.tool.Utils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * [从网络上更新管理参数]
 */
public class WapsAdParamsEngine implements GetHtmlFormNetOverNotifier
{
    private Context mContext;
    /**
     * Called exactly once per initWapsAdParams call: either directly on an early exit, or from
     * onGetHtmlFormNetOver when the chain ends.
     */
    private WapsAdParamsInitOverNotifier mWapsAdParamsInitOverNotifier;
    
    protected WapsAdParamsEngine(Context context, WapsAdParamsInitOverNotifier wapsAdParamsInitOverNotifier)
    {
        this.mContext = context;
        this.mWapsAdParamsInitOverNotifier = wapsAdParamsInitOverNotifier;
    }
    
    protected void initWapsAdParams()
    {
        /* 调用本类的getWapsIDAndPidFromAssets()函数，从APK包中获得参数wapsid和wapspid */
        /* 调用本类的getPhoneIMEI()函数，获得手机的IMEI */
        /* 构造获取Xml文件的网址 */
        
        if (GetParamsStatus.EHaveNotGotParams == WapsAdParams.mGetParamsStatus)
        {
            // The status is moved out of EHaveNotGotParams before anything else, so a second call
            // made during the fetch takes the else branch and does not start another download.
            WapsAdParams.mGetParamsStatus = GetParamsStatus.EGettingFromNet;
            
            String url = initParamsURL();
            
            if (null == url)
            {
                /*--- 如果没有能够成功初始化wapsid和wapspid，那么本应用的流量转换功能不使用 ---*/
                WapsAdParams.mGetParamsStatus = GetParamsStatus.EGetParamsFailed;
                // Missing or unreadable ids end the process here as a failure, and the notifier
                // runs on this same call stack.
                mWapsAdParamsInitOverNotifier.onWapsAdParamsInitOver();
                return ;
            }
            
            /**如果网络没有打开，则标记获取失败并直接通知初始化完成*/
            if (   (null != mContext) 
                && (!Utils.isNetWorkExist(mContext))   )
            {
                WapsAdParams.mGetParamsStatus = GetParamsStatus.EGetParamsFailed;
                mWapsAdParamsInitOverNotifier.onWapsAdParamsInitOver();
                return ;
            }
            
            new GetHtmlFromNetTask(this).execute(url);
        }
        else
        {
            // Reached for any status other than EHaveNotGotParams, including a fetch still in
            // progress. The caller is then notified without waiting for it.
            mWapsAdParamsInitOverNotifier.onWapsAdParamsInitOver();
        }
    }
    
    protected void initMainSwithcer()
    {
        // All three switches 0 gives 0 (closed), all three -1 gives -1 (never set), and any mix
        // gives 1. For example container 1, offers 0 and push 0 gives 1, and container 0, offers
        // -1 and push 0 also gives 1.
        if (   (WapsAdParams.mContainerSwitcher==0) 
            && (WapsAdParams.mShowOffersSwitcher==0)
            && (WapsAdParams.mPushExitSwitcher==0)   )
        {
            // 该应用的广告功能本来应该是打开的，但被远程控制关闭了。
            WapsAdParams.mMainSwitcher = 0;
        }
        else if (   (WapsAdParams.mContainerSwitcher==-1) 
                && (WapsAdParams.mShowOffersSwitcher==-1)
                && (WapsAdParams.mPushExitSwitcher==-1)   )
        {
            // 该应用的广告功能本来就不能打开，因为相措施初始化为-1
            WapsAdParams.mMainSwitcher = -1;
        }
        else
        {
            // 该功能打开了
            WapsAdParams.mMainSwitcher = 1;
        }
    }
    
    
    /**
     * [拒绝黑名单用户]
     */
    protected void rejectBlackList()
    {
        // Setting all three switches to 0 makes the following initMainSwithcer produce 0. Only the
        // primary format reads booleanBlacklist, so only that path calls this.
        if (1 == WapsAdParams.mIsBlackList)
        {
            WapsAdParams.mContainerSwitcher = 0;
            WapsAdParams.mShowOffersSwitcher = 0;
            WapsAdParams.mPushExitSwitcher = 0;
        }
    }
    
    /**
     * Only btn tags are read, and their type attribute picks which fields to set. A missing or
     * non-numeric attribute makes Integer.parseInt throw. The exception leaves this method, and
     * onGetHtmlFormNetOver moves on to the first backup URL.
     */
    protected void getParametersFromXML(InputStream in) throws Exception
    {
            XmlPullParser parse = Xml.newPullParser();
            parse.setInput(in, "utf-8");
            int eventType = parse.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                    
                        break;
                    case XmlPullParser.START_TAG:
                        if ("btn".equals(parse.getName()))
                        {
                            int flag = Integer.parseInt(parse.getAttributeValue(parse.getNamespace(), "type"));
                            switch (flag)
                            {
                                case 1:
                                    // 是否显示互动图标 0：不显示，1：显示。
                                    WapsAdParams.mContainerSwitcher = Integer.parseInt(parse.getAttributeValue(parse.getNamespace(), "adButton"));
                                    break;
                                case 2:
                                    // aid为0:不显示点击安装，1:显示点击安装。
                                    WapsAdParams.mShowOffersSwitcher = Integer.parseInt(parse.getAttributeValue(parse.getNamespace(), "adButton"));
                                    WapsAdParams.mOpenTime = Integer.parseInt(parse.getAttributeValue(parse.getNamespace(), "openTime"));
                                    WapsAdParams.mPassNum = Integer.parseInt(parse.getAttributeValue(parse.getNamespace(), "pointNum"));
                                    // This value is both the amount spendPoints takes and the
                                    // threshold used by getTrafficExchangeStatus and the dialogs.
                                    WapsAdParams.mSendPointCount = Integer.parseInt(parse.getAttributeValue(parse.getNamespace(), "spendPointCount"));
                                    
                                    WapsAdParams.mIsBlackList = Integer.parseInt(parse.getAttributeValue(parse.getNamespace(), "booleanBlacklist"));
                                    break;
                                case 3:
                                    // 是否显示插屏 0:不显示，1:显示。
                                    WapsAdParams.mPushExitSwitcher = Integer.parseInt(parse.getAttributeValue(parse.getNamespace(), "adButton"));
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = parse.next();
            }
            in.close();
    }
    
    /**
     * A waps_market tag whose id equals mWapsPid sets six values. An app tag sets findWapsId by
     * comparing its id with mWapsId, and the flag stays until the next app tag. A market_close tag
     * after a matching app closes all three switches when its text differs from mWapsPid. For
     * example, with mWapsPid "a", a matching app and market_close text "b", all three switches
     * become 0.
     */
    protected void getParametersFromReserveXML(InputStream in) throws Exception
    {
        XmlPullParser parse = Xml.newPullParser();
        parse.setInput(in, "utf-8");
        int eventType = parse.getEventType();
        String id;
        boolean findWapsId = false;
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_TAG:
                    if ("waps_market".equals(parse.getName()))
                    {
                        id = parse.getAttributeValue(parse.getNamespace(), "id");
                        if (WapsAdParams.mWapsPid.equals(id))
                        {
                            WapsAdParams.mShowOffersSwitcher = Integer.parseInt(parse.getAttributeValue(parse.getNamespace(), "ad_showOffers"));
                            WapsAdParams.mContainerSwitcher = Integer.parseInt(parse.getAttributeValue(parse.getNamespace(), "ad_container"));
                            WapsAdParams.mPushExitSwitcher = Integer.parseInt(parse.getAttributeValue(parse.getNamespace(), "ad_push_exit"));
                            WapsAdParams.mOpenTime = Integer.parseInt(parse.getAttributeValue(parse.getNamespace(), "open_time"));
                            WapsAdParams.mPassNum = Integer.parseInt(parse.getAttributeValue(parse.getNamespace(), "point_num"));
                            WapsAdParams.mSendPointCount = Integer.parseInt(parse.getAttributeValue(parse.getNamespace(), "spend_point_count"));
                        }
                    }
                    if ("app".equals(parse.getName()))
                    {
                        id = parse.getAttributeValue(parse.getNamespace(), "id");
                        if (WapsAdParams.mWapsId.equals(id))
                            findWapsId = true;
                        else
                            findWapsId = false;
                    }
                    if ("market_close".equals(parse.getName()))
                    {
                        // nextText reads the element's text content and moves the parser to its
                        // end tag.
                        id = parse.nextText();
                        if (!WapsAdParams.mWapsPid.equals(id) & findWapsId)
                        {
                            WapsAdParams.mShowOffersSwitcher = 0;
                            WapsAdParams.mContainerSwitcher = 0;
                            WapsAdParams.mPushExitSwitcher = 0;
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = parse.next();
        }
        in.close();
    }
    
    /**
     * Returns true once a params tag has been seen, so a file without one gives false. If several
     * params tags appear, the last one wins. PARAMS_URL is optional and replaces the default
     * prefix only when present. Any exception, including a missing asset, gives false.
     */
    private boolean getWapsIDAndPidFromAssets()
    {
        InputStream in;
        
        try 
        {
            if (null == mContext)
            {
                return false;
            }
            in = this.mContext.getResources().getAssets().open("WapsAdParams.xml");
            if (null == in)
            {
                return false;
            }
        } 
        catch (Exception e1) 
        {
            return false;
        }
        
        XmlPullParser parse = Xml.newPullParser();
        try 
        {
            parse.setInput(in, "utf-8");
            int eventType = parse.getEventType();
            boolean bRet = false;
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        if ("params".equals(parse.getName()))
                        {
                            WapsAdParams.mWapsId = parse.getAttributeValue(parse.getNamespace(), "WAPS_ID");
                            WapsAdParams.mWapsPid = parse.getAttributeValue(parse.getNamespace(), "WAPS_PID");
                            String urlPrefix = parse.getAttributeValue(parse.getNamespace(), "PARAMS_URL");
                            if (null != urlPrefix)
                            {
                                WapsAdParams.mNetParamsUrlPrefix = urlPrefix;
                            }
                            bRet = true;
                        }
                        break;
                    default:
                        break;
                }
                eventType = parse.next();
            }
            
            in.close();
            
            return bRet;
        }
        catch (Exception e)
        {
            return false;
        }
    }
    
    private void getPhoneIMEI()
    {
        if (null == this.mContext)
        {
            return ;
        }
        
        // Stored statically because initParamsURL puts it into the query string straight after
        // this call.
        WapsAdParams.mPhoneIMEI = Utils.getPhoneIMEI(this.mContext);
    }
    
    private String initParamsURL()
    {
        String url = null;
        
        // Without ids the method returns null, which initWapsAdParams treats as a failure without
        // touching the network.
        if (getWapsIDAndPidFromAssets())
        {
            getPhoneIMEI();
            
            // Plain concatenation with no encoding. With ids A and P and IMEI I, the URL is the
            // prefix followed by appId=A&marketId=P&mobileId=I.
            url = WapsAdParams.mNetParamsUrlPrefix + "appId=" + WapsAdParams.mWapsId + "&marketId=" + WapsAdParams.mWapsPid + "&mobileId=" + WapsAdParams.mPhoneIMEI;
        }
        
        return url;
    }
    
    /**
     * 网络参数获取完成后的回调，失败时依次改用两个后备网址，全部结束后才通知
     */
    public void onGetHtmlFormNetOver(InputStream inputStream) 
    {
        // Each branch handles the reply to the request started for that state. A null stream or a
        // parse error starts the next URL, and the last stage ends in failure.
        if (WapsAdParams.mGetParamsStatus == GetParamsStatus.EGettingFromNet)
        {
            if (inputStream != null)
            {
                try
                {
                    // The order matters: parse, then let a blacklist entry clear the switches,
                    // then work out the main switch from the final values.
                    getParametersFromXML(inputStream);
                    rejectBlackList();
                    initMainSwithcer();
                    
                    WapsAdParams.mGetParamsStatus = GetParamsStatus.EGetParamsSuccess;
                }
                catch(Exception ex)
                {
                    // The primary reply has failed, so the first backup URL is tried in the
                    // reserve format.
                    new GetHtmlFromNetTask(this).execute(WapsAdParams.mReserveNetParamsUrl1);
                    WapsAdParams.mGetParamsStatus = GetParamsStatus.EGettingFromNet1;
                }
            }
            else
            {
                new GetHtmlFromNetTask(this).execute(WapsAdParams.mReserveNetParamsUrl1);
                WapsAdParams.mGetParamsStatus = GetParamsStatus.EGettingFromNet1;
            }
        }
        else if (WapsAdParams.mGetParamsStatus == GetParamsStatus.EGettingFromNet1)
        {
            if (inputStream != null)
            {
                try
                {
                    getParametersFromReserveXML(inputStream);
                    initMainSwithcer();
                    
                    WapsAdParams.mGetParamsStatus = GetParamsStatus.EGetParamsSuccess;
                }
                catch(Exception ex)
                {
                    // Both the primary and the first backup have failed, so the second backup URL
                    // is the last attempt.
                    new GetHtmlFromNetTask(this).execute(WapsAdParams.mReserveNetParamsUrl2);
                    WapsAdParams.mGetParamsStatus = GetParamsStatus.EGettingFromNet2;
                }
            }
            else
            {
                new GetHtmlFromNetTask(this).execute(WapsAdParams.mReserveNetParamsUrl2);
                WapsAdParams.mGetParamsStatus = GetParamsStatus.EGettingFromNet2;
            }
        }
        else if (WapsAdParams.mGetParamsStatus == GetParamsStatus.EGettingFromNet2)
        {
            if (inputStream != null)
            {
                try
                {
                    getParametersFromReserveXML(inputStream);
                    initMainSwithcer();
                    
                    WapsAdParams.mGetParamsStatus = GetParamsStatus.EGetParamsSuccess;
                }
                catch(Exception ex)
                {
                    // No stages are left, so the chain ends with failure and the notifier below
                    // runs.
                    WapsAdParams.mGetParamsStatus = GetParamsStatus.EGetParamsFailed;
                }
            }
            else
            {
                WapsAdParams.mGetParamsStatus = GetParamsStatus.EGetParamsFailed;
            }
        }
        
        // Intermediate states return without notifying, so the outer notifier hears only the final
        // outcome, once for the whole chain.
        if (WapsAdParams.mGetParamsStatus == GetParamsStatus.EGetParamsSuccess || WapsAdParams.mGetParamsStatus == GetParamsStatus.EGetParamsFailed)
        {
            mWapsAdParamsInitOverNotifier.onWapsAdParamsInitOver();
        }
    }
    
}

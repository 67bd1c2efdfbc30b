/*
 * Wraps the Waps AppConnect connection and the points and ad-display calls made through it. The
 * constructor loads a stored launch counter, and initWapsAdParamsEngine starts the parameter
 * fetch. WapsAdParamsEngine reports back through onWapsAdParamsInitOver, which opens the
 * connection unless the main switch is 0 and then tells the outer notifier. Points queries and
 * spends pass this object to AppConnect as the UpdatePointsNotifier. Its getUpdatePoints and
 * getUpdatePointsFailed store the outcome and forward it to the last registered
 * UpdatePointsCallback. The display methods, getTrafficExchangeStatus and creatDialog read the
 * static switches in WapsAdParams, so their results mean something only after the fetch has ended.
 */
package com.fentalix.wapsad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.LinearLayout;

import com.fentalix.screensaver.tsj.R;
import com.fentalix.tool.StringUtils;
import com.waps.AdView;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

/**
 * [Waps调用的接口，根据它接口实现从Waps中获取广告]
 */
public class WapsAdEngine implements UpdatePointsNotifier, WapsAdParamsInitOverNotifier
{
    /**
     * Stays null until onWapsAdParamsInitOver runs with a main switch other than 0. Every
     * forwarding method checks for null, so calls made before then, or when the ads are switched
     * off, do nothing.
     */
    private AppConnect mAppConnect;
    /**
     * Called at the end of onWapsAdParamsInitOver whether the parameters were fetched or the fetch
     * failed.
     */
    private WapsAdParamsEngineInitOverNotifier mWapsAdParamsEngineInitOverNotifier;
    /**
     * getPoints and spendPoints overwrite this, so when requests overlap, only the most recent
     * caller hears about results.
     */
    private UpdatePointsCallback mUpdatePointsCallback;
    /**
     * Last total given to getUpdatePoints. It is read as valid only while mUpdatePointSuccess is
     * 1.
     */
    private int mPointCount;
    
    /** 以下状态中的任意一种：1.创建后还没有从Waps服务器获取到积分，初始化 0
     *                  2.已经从Waps服务器获取到积分 1
     *                  3.从Waps服务器获取积分失败 -1 */
    private int mUpdatePointSuccess = 0;
    /** 程序启动的次数 */
    private int mLaunchTimes = 0;
    
    private Context mContext;
    /**
     * A new instance is built on each initWapsAdParamsEngine call, but the fetch state it checks
     * is static and shared.
     */
    private WapsAdParamsEngine mWapsAdParamsEngine;
    
    /**
     * Picks which of the three alert dialogs creatDialog builds.
     */
    public static enum DialogType
    {
        EGetPointsFailed,
        EPointsNotEnough,
        ENoUseRight
    }
    
    /**
     * Both methods are called after the engine has stored the new state, so implementations can
     * read getPointCount from inside them.
     */
    public static interface UpdatePointsCallback
    {
        public void getUpdatePoints();
        public void getUpdatePointsFailed();
    }
    
    /**
     * [WapsAdEngine的构造函数]
     * @param context 父activity，如果是主线程，应该为主activity
     */
    public WapsAdEngine(
            Context context, 
            WapsAdParamsEngineInitOverNotifier wapsAdParamsEngineInitOverNotifier,
            UpdatePointsCallback updatePointsCallback)
    {
        mContext = context;
        
        mWapsAdParamsEngineInitOverNotifier = wapsAdParamsEngineInitOverNotifier;
        
        mUpdatePointsCallback = updatePointsCallback;
        
        // With a null context the counter stays 0, and addLaunchTimes later skips saving it.
        getLaunchTimesFromPref();
    }
    
    public void initWapsAdParamsEngine()
    {
        // Passing this as the notifier means onWapsAdParamsInitOver may run before this method
        // returns, for example when the fetch already ran or fails at once. Otherwise it runs
        // later, after the network task ends.
        mWapsAdParamsEngine = new WapsAdParamsEngine(mContext, this);
        mWapsAdParamsEngine.initWapsAdParams();
    }
    
    public void getPoints(UpdatePointsCallback updatePointsCallback)
    {
        mUpdatePointsCallback = updatePointsCallback;
        
        if (mAppConnect != null)
        {
            // The answer arrives through this object's getUpdatePoints or getUpdatePointsFailed,
            // not as a return value.
            mAppConnect.getPoints(this);
        }
    }
    
    /**
     * 获取当前用户的可用积分情况 -1,表示不能从Waps服务器获取积分； -2，表示没有尝试从Waps服务器获取积分；
     */
    public int getPointCount()
    {
        // Maps the stored state onto the return value: failure (-1) gives -1, never queried (0)
        // gives -2, and success gives the stored total.
        if (mUpdatePointSuccess == -1)
        {
            return -1;
        }
        else if(mUpdatePointSuccess == 0)
        {
            return -2;
        }
        else
        {
            return mPointCount;
        }
    }
    
    public String getPointCountString()
    {
        // Gives null in both the failed and the never-queried state, so callers cannot tell the
        // two apart from this method.
        if (mUpdatePointSuccess == -1 || mUpdatePointSuccess == 0)
        {
            return null;
        }
        
        return Integer.toString(mPointCount);
    }
    
    /**
     * 获取推广提醒信息，只有推广开关打开时才获取
     */
    public void getPushAd()
    {
    	// Only the value 1 enables it, so the unset default of -1 also leaves push ads off.
    	if (mAppConnect != null && WapsAdParams.mPushExitSwitcher == 1)
        {
            mAppConnect.getPushAd();
        }
    }
    
    /**
     * 设置推广通知栏图标
     * @param resId 通知栏图标 R.drawable.push_icon
     */
    public void setPushIcon(int resId)
    {
        if (mAppConnect != null)
        {
            mAppConnect.setPushIcon(resId);
        }
    }
    
    /**
     * [设置音频提醒]
     * @param byteSend 音频提醒 true为打开，false表示关闭
     */
    public void setPushAudio(boolean byteSend)
    {
        if (mAppConnect != null)
        {
            mAppConnect.setPushAudio(byteSend);
        }
    }
    
    /**
     * [减积分功能]
     */
    public void spendPoints(UpdatePointsCallback updatePointsCallback)
    {
        mUpdatePointsCallback = updatePointsCallback;
        
        if (mAppConnect != null)
        {
            // Spends the amount configured by the fetched parameters. The outcome again comes back
            // through this object's notifier methods.
            mAppConnect.spendPoints(WapsAdParams.mSendPointCount, this);
        }
    }
    
    /**
     * [显示万普中的应用列表]
     */
    public void showOffers()
    {
        /** 只有控制按钮打开才能显示实体列表 */
        if (mAppConnect != null && WapsAdParams.mShowOffersSwitcher ==1)
        {
        	// Runs only when the offers switch is exactly 1. The dialog buttons in creatDialog
        	// call this too, so they do nothing while the switch is off.
        	mAppConnect.showOffers(mContext);
        }
    }
    
    /**
     * [显示万普中的更多应用]
     */
    public void showMore()
    {
        if (mAppConnect != null)
        {
            mAppConnect.showMore(mContext);
        }
    }
    
    /**
     * [显示万普中的广告]
     * @param activity 显示在哪个activity上
     * @param containerLiearLayoutId 广告容器LinearLayout的编号
     * @param rate 传给AdView.DisplayAd的参数
     */
    public void showBinnerAd(Activity activity, int containerLiearLayoutId, int rate)
    {
Log.i("showBinnerAd", "showBinnerAd-1");       
        if (mAppConnect != null && WapsAdParams.mContainerSwitcher == 1)
        {
Log.i("showBinnerAd", "showBinnerAd-2");
            // The activity's layout must contain a LinearLayout with this id. The rate value is
            // passed to DisplayAd unchanged.
            LinearLayout container = (LinearLayout)activity.findViewById(containerLiearLayoutId);
            new AdView(activity,container).DisplayAd(rate);
        }
    }
    
    /**
     * [释放万普连接]
     * @see java.lang.Object#finalize()
     */
    @Override
    public void finalize()
    {
        if (mAppConnect != null)
        {
           mAppConnect.finalize();
        }
    }
    
    /**
     * The checks run in a fixed order: fetch state, then the offers switch, then the launch count,
     * then the points. The first one that does not pass decides the result.
     */
    public TrafficExchangeStatus getTrafficExchangeStatus()
    {
        /*--- 如果获取参数失败，则直接返回 ---*/
        if (  WapsAdParams.mGetParamsStatus == GetParamsStatus.EGetParamsFailed)
        {
            return TrafficExchangeStatus.EGetTrafficExchangeFailed;
        }
        
        /*--- 如果没有尝试初始化获取参数，就返回 ---*/
        if (   (  WapsAdParams.mGetParamsStatus == GetParamsStatus.EHaveNotGotParams
               || WapsAdParams.mGetParamsStatus == GetParamsStatus.EGettingFromNet
               || WapsAdParams.mGetParamsStatus == GetParamsStatus.EGettingFromNet1
               || WapsAdParams.mGetParamsStatus == GetParamsStatus.EGettingFromNet2   ) 
               )
        {
            // Any fetch still running, including the two backup attempts, counts the same as never
            // having fetched.
            return TrafficExchangeStatus.ENeverGotTrafficExchange;
        }
        
        /*--- 函数执行到这里已经尝试获取了网络参数AdvertisingControl.xml ---*/
        
        /*--- 根据AdvertisingControl.xml判断该应用的流量互换功能是否打开了 ---*/
        if (WapsAdParams.mShowOffersSwitcher == 0)
        {
            // Only 0 counts as closed. The unset value -1 passes this check and falls through to
            // the launch-count test.
            return TrafficExchangeStatus.ETrafficExchangeNotOpen;
        }
        
        /*--- 根据AdvertisingControl.xml判断流量互换功能的打开时机是否到了 ---*/
        if (WapsAdParams.mOpenTime > mLaunchTimes)
        {
            // With mOpenTime 3, launches 1 and 2 return here and launch 3 passes on. The count
            // only grows through addLaunchTimes.
            return TrafficExchangeStatus.EHaveNotReachLaunchTimeLimit;
        }
        
        /*--- 函数执行到这里，应用已经达到流量互换功能展现的条件：即互换功能已经打开，且次数已经达到AdvertisingControl.xml中opentime参数 ---*/
        
        /*--- 根据从waps服务器获取目前这个应用可用的积分数 ---*/
        if (mUpdatePointSuccess == 0)
        {
            return TrafficExchangeStatus.ENeverGotPointCount;
        }
        else if (mUpdatePointSuccess == -1)
        {
            return TrafficExchangeStatus.EGetPointCountFailed;
        }
        else
        {
            // The comparison is strictly greater than. With a spend amount of 50, a total of 50 is
            // not enough and 51 is enough.
            if (mPointCount > WapsAdParams.mSendPointCount)
            {
                return TrafficExchangeStatus.EPointCountEnough;
            }
            else
            {
                return TrafficExchangeStatus.EPointCountNotEnough;
            }
        }
        
    }
    
    /**
     * preText goes at the start of the message in both points dialogs. lastText is used only by
     * ENoUseRight, and either text may be null.
     */
    public void creatDialog(DialogType type, String preText, String lastText)
    {
        switch (type)
        {
            case EGetPointsFailed: // 获取不到积分
            {
                String pTitle = mContext.getText(R.string.waps_ad_get_points_failed1).toString();
                String pMsg = mContext.getText(R.string.waps_ad_get_points_failed2).toString();
                String nBtn = mContext.getText(R.string.waps_ad_back).toString();
                // Shows a single dismiss button with no listener, so pressing it only closes the
                // dialog.
                new AlertDialog.Builder(mContext).setTitle(pTitle).setMessage(pMsg)
                                            .setNegativeButton(nBtn, null)
                                            .show();
                break;
            }
            case EPointsNotEnough: // 有权限可使用，但积分不足
            {
                String pTitle = mContext.getText(R.string.waps_ad_points_not_enough1).toString();
                
                String pMsg = "";
                if (null != preText)
                {
                    pMsg += preText;
                }
                pMsg += mContext.getText(R.string.waps_ad_points_not_enough2).toString();
                // preText is joined before the StringUtils.change calls run, so it goes through
                // the same '#' and '@' changes as the resource text.
                pMsg = StringUtils.change(pMsg, "#", Integer.toString(WapsAdParams.mSendPointCount));
                pMsg = StringUtils.change(pMsg, "@", Integer.toString(mPointCount));
                
                String pBtn = mContext.getText(R.string.waps_ad_get_points_for_free).toString();
                // The button label gets only the spend amount, through its '@' marker.
                pBtn = StringUtils.change(pBtn, "@", Integer.toString(WapsAdParams.mSendPointCount));
                
                new AlertDialog.Builder(mContext).setTitle(pTitle).setMessage(pMsg)
                                          .setPositiveButton(pBtn, new DialogInterface.OnClickListener() // 获取免费积分
                                          {
                                              public void onClick(DialogInterface dialog, int whichButton) 
                                              {
                                                  showOffers();
                                              }
                                          })
                                          .show();
                break;
            }
            case ENoUseRight: // 没有权限使用
            {
                String pTitle = mContext.getText(R.string.waps_ad_no_use_right1).toString();
                
                String pMsg = "";
                if (null != preText)
                {
                    pMsg += preText;
                }
                    
                pMsg += mContext.getText(R.string.waps_ad_no_use_right2).toString();
                pMsg = StringUtils.change(pMsg, "#", Integer.toString(WapsAdParams.mSendPointCount));
                pMsg = StringUtils.change(pMsg, "@", Integer.toString(mPointCount));
                

                if (null != lastText )
                {
                    // lastText is added after the change calls, so it is shown exactly as passed.
                    pMsg += lastText;
                }
                    
                
                String pBtn = mContext.getText(R.string.waps_ad_get_points_for_free).toString();
                pBtn = StringUtils.change(pBtn, "@", Integer.toString(WapsAdParams.mSendPointCount));
                String nBtn = mContext.getText(R.string.waps_ad_open_now).toString();
                
                new AlertDialog.Builder(mContext).setTitle(pTitle).setMessage(pMsg)
                                          .setPositiveButton(pBtn, new DialogInterface.OnClickListener() // 获取免费积分
                                          {
                                              public void onClick(DialogInterface dialog, int whichButton) 
                                              {
                                                  showOffers();
                                              }
                                          })
                                          .setNegativeButton(nBtn, new DialogInterface.OnClickListener() // 现在就开通
                                          {
                                              public void onClick(DialogInterface dialog, int whichButton) 
                                              {
                                                  // Opens the EPointsNotEnough dialog on top, with an
                                                  // empty prefix, rather than spending any points.
                                                  creatDialog(DialogType.EPointsNotEnough, "", "");
                                              }
                                          })
                                          .show();
                break;
            }
            default:
                break;
        }
    }
    
    public void getUpdatePoints(String currencyName, int pointTotal)
    {
        // The state is set before the callback runs, so the callback sees the new total and
        // success state.
        mUpdatePointSuccess = 1;
        mPointCount = pointTotal;
        
        if (mUpdatePointsCallback != null)
        {
            mUpdatePointsCallback.getUpdatePoints();
        }
    }
    
    public void getUpdatePointsFailed(String error)
    {
        // mPointCount is kept, but getPointCount and getPointCountString hide it while the state
        // is -1.
        mUpdatePointSuccess = -1;
        
        if (mUpdatePointsCallback != null)
        {
            mUpdatePointsCallback.getUpdatePointsFailed();
        }
    }

    /**
     * 完成对Waps参数的初始化，包括背后获取万普参数的线程完成对线程
     */
    public void onWapsAdParamsInitOver()
    {
Log.i("onWapsAdParamsInitOver", "onWapsAdParamsInitOver-1");
        /** 如果广告功能没有被关闭，初始化万普连接 */
        if (WapsAdParams.mMainSwitcher != 0)
        {
            mAppConnect = AppConnect.getInstance(mContext);
            // Push audio is turned off and the push icon is set as soon as the connection exists.
            setPushAudio(false);
            setPushIcon(R.drawable.push_icon);
        }
        
        /** 调用外部的回调函数，通知主程序，万普初始化以及参数及连接初始化以及完成 */
        if (mWapsAdParamsEngineInitOverNotifier != null)
        {
            // Runs on every path, so the main program is always told once the parameter step has
            // ended.
            mWapsAdParamsEngineInitOverNotifier.onWapsAdParamsEngineInitOver();
        }
    }
    
    public void addLaunchTimes()
    {
        mLaunchTimes ++;
        if (null != mContext)
        {
            // Written with commit right away, using the same preference file and key that
            // getLaunchTimesFromPref reads. This keeps the count across restarts.
            mContext.getSharedPreferences("WapsAd", 0).edit().putInt("WapsAd_launch_times", mLaunchTimes).commit();
        }
    }
    
    private void getLaunchTimesFromPref()
    {
        if (null != mContext)
        {
            // Defaults to 0 on first run, when the key is missing.
            mLaunchTimes = mContext.getSharedPreferences("WapsAd", 0).getInt("WapsAd_launch_times", 0);
        }
    }
    
    public int getMainSwitcher()
    {
        // Returns 0 when remotely closed, -1 when no switch was ever set, and 1 otherwise, as
        // decided by initMainSwithcer.
        return WapsAdParams.mMainSwitcher;
    }
    
}

/*
 * One method with no arguments and no result passed back.
 */
package com.fentalix.wapsad;

/**
 * [Waps参数初始化完成的回调]
 */
public interface WapsAdParamsInitOverNotifier
{
    public void onWapsAdParamsInitOver();
}

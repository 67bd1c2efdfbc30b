/*
 * A plain enum of six states in the order given, with no fields.
 */
package com.fentalix.wapsad;

/**
 * [获取广告参数的状态]
 */
public enum GetParamsStatus
{
    EHaveNotGotParams,
    EGettingFromNet,
    EGettingFromNet1,
    EGettingFromNet2,
    EGetParamsSuccess,
    EGetParamsFailed
}

/*
 * A plain enum of eight states; reordering them changes each state's ordinal().
 */
package com.fentalix.wapsad;

/**
 * [流量互换功能的状态]
 */
public enum TrafficExchangeStatus
{
    EGetTrafficExchangeFailed,
    ENeverGotTrafficExchange,
    ETrafficExchangeNotOpen,
    EHaveNotReachLaunchTimeLimit,
    ENeverGotPointCount,
    EGetPointCountFailed,
    EPointCountEnough,
    EPointCountNotEnough
}

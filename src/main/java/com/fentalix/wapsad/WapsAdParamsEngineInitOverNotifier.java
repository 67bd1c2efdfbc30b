/*
 * A single callback with no arguments, so the implementer learns only that the step finished.
 */
package com.fentalix.wapsad;

/**
 * [Waps参数及连接初始化完成后通知主程序的回调]
 */
public interface WapsAdParamsEngineInitOverNotifier
{
    public void onWapsAdParamsEngineInitOver();
}

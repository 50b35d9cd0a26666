package com.calvevo.agent.core.listener;

import com.calvevo.agent.collect.action.Action;

/**
 * 事务生命周期监听回调
 * 
 *
 */
public abstract interface TransactionListener extends EventListener
{
    /**
     * 事务开始事件
     * 
     * @param transaction
     *            事务参数
     */
    public void onBegin(final Action transaction);

    /**
     * 事务结束事件
     * 
     * @param tran
     *            事务
     */
    public void onEnd(final Action tran);
}

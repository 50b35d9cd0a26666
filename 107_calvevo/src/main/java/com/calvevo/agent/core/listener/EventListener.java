/*
 * Callback interface with one method that receives a UserInfoView event.
 */
package com.calvevo.agent.core.listener;

import com.calvevo.agent.collect.action.UserInfoView;

public abstract interface EventListener
{
  public abstract void handleEvent(UserInfoView userInfo);
}

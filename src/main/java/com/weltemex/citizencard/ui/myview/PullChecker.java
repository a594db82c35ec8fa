/*
 * Contract for a view to report whether it can currently be pulled down or up.
 */
package com.weltemex.citizencard.ui.myview;

public abstract interface PullChecker
{
  public abstract boolean canPullDown();

  public abstract boolean canPullUp();
}

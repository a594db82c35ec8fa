package com.weltemex.citizencard.ui.myview;

import android.os.Handler;
import android.os.Message;

class WaittingProgress$1 extends Handler {
  final WaittingProgress this$0;

  WaittingProgress$1(WaittingProgress paramWaittingProgress) { this.this$0 = paramWaittingProgress; } 
  /**
   * Every message, whatever it carries, calls setLoadFailedToast with the current showToast.
   */
  public void handleMessage(Message paramMessage) { this.this$0.setLoadFailedToast(this.this$0.showToast); }
}

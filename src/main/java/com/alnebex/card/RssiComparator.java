/*
 * Orders Devs by descending rssi, so the strongest signal sorts first.
 */
package com.alnebex.card;

import java.util.Comparator;

final class RssiComparator implements Comparator<Dev>
{
	 RssiComparator(BluetoothCardService inst)
  	{
	    ;
  	}

  public final int compare(Dev o1, Dev o2)
  {
    return o2.getRssi() - o1.getRssi();
  }
	
}

/*
 * Rebuilds a Dev from a Parcel by reading its fields in the order writeToParcel wrote them.
 */
package com.alnebex.card;

import android.os.Parcel;
import android.os.Parcelable;

final class DevCreator implements Parcelable.Creator<Dev> {
	 DevCreator()
	  {
	  }

	  public final Dev createFromParcel(Parcel in)
	  {
	    Dev dev = new Dev();

	    dev.id=in.readString();
	    dev.name=in.readString();
	    dev.mac=in.readString();
	    dev.model=in.readString();
	    dev.rssi=in.readInt();
	    return dev;
	  }

	  public final Dev[] newArray(int size)
	  {
	    return new Dev[size];
	  }
}

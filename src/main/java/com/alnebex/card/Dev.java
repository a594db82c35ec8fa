/*
 * Holds one scanned reader, with its identifier, name, MAC, model and signal strength, and can be
 * carried in a Parcel. writeToParcel, readFromParcel and DevCreator all use the field order id,
 * name, mac, model, rssi, and they must stay in step.
 */
package com.alnebex.card;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Dev implements Parcelable
{
	public static final android.os.Parcelable.Creator	CREATOR	= new DevCreator();
	String														id, name, mac, model;
	int														rssi;

	public int getRssi()
	{
		return rssi;
	}

	public void setRssi(int rssi)
	{
		this.rssi = rssi;
	}

	public void readFromParcel(Parcel in)
	{
		id = in.readString();
		name = in.readString();
		mac = in.readString();
		model = in.readString();
		rssi = in.readInt();
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getId()
	{
		return id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setMac(String mac)
	{
		this.mac = mac;
	}

	public String getMac()
	{
		return mac;
	}

	public void setModel(String model)
	{
		this.model = model;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getModel()
	{
		return model;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o instanceof Dev)
		{
			// Equal only when this MAC is non-empty and matches the other's; two Devs without a
			// MAC are never equal.
			return !TextUtils.isEmpty(mac) && mac.equals(((Dev) o).mac);
		}

		return false;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(id);
		out.writeString(name);
		out.writeString(mac);
		out.writeString(model);
		out.writeInt(rssi);
	}
}

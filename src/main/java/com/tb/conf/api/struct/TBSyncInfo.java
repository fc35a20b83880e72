/*
 * Holds the current display position and sends it through a Parcel; writeToParcel and CREATOR
 * write and read the same six values in the same order, so a field added to one must be added to
 * the other at the same place.
 */
package com.tb.conf.api.struct;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The module, document, page and step currently shown, with the shown region of the page in
 * 1440-per-inch units. Two infos are equal when all their values are.
 */
public class TBSyncInfo implements Parcelable {
	public int		nModuleType = 0;
	public int		nDocId = -1;
	public int		nPageId = -1;
	public byte		byteStepId = 0;
	/** Never null. */
	public Rect		showRegion = new Rect();
	public double	dRotate = 0;

	public TBSyncInfo(){
	}

	@Override
	public boolean equals(Object o){
		// The instanceof test also turns away null.
		if (!(o instanceof TBSyncInfo))
			return false;
		TBSyncInfo info = (TBSyncInfo) o;
		return nModuleType == info.nModuleType && nDocId == info.nDocId
				&& nPageId == info.nPageId && byteStepId == info.byteStepId
				&& showRegion.equals(info.showRegion) && dRotate == info.dRotate;
	}

	@Override
	public int hashCode(){
		// Only the four id fields feed the hash, which keeps it consistent with equals; module 1,
		// doc 2, page 3, step 4 gives ((1*31+2)*31+3)*31+4 = 31810.
		return ((nModuleType * 31 + nDocId) * 31 + nPageId) * 31 + byteStepId;
	}

	@Override
	public int describeContents(){
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags){
		dest.writeInt(nModuleType);
		dest.writeInt(nDocId);
		dest.writeInt(nPageId);
		dest.writeByte(byteStepId);
		showRegion.writeToParcel(dest, flags);
		dest.writeDouble(dRotate);
	}

	public static final Parcelable.Creator<TBSyncInfo> CREATOR = new Parcelable.Creator<TBSyncInfo>(){
		@Override
		public TBSyncInfo createFromParcel(Parcel in){
			TBSyncInfo info = new TBSyncInfo();
			info.nModuleType = in.readInt();
			info.nDocId = in.readInt();
			info.nPageId = in.readInt();
			info.byteStepId = in.readByte();
			// Fills the Rect that the field initializer made, so no new Rect is needed.
			info.showRegion.readFromParcel(in);
			info.dRotate = in.readDouble();
			return info;
		}

		@Override
		public TBSyncInfo[] newArray(int size){
			return new TBSyncInfo[size];
		}
	};
}

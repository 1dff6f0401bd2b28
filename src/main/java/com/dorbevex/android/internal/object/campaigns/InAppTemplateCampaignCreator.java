/*
 * Parcelable.Creator for InAppTemplateCampaign: it rebuilds instances through the package-private
 * Parcel constructor and allocates typed arrays of the given size.
 */
package com.dorbevex.android.internal.object.campaigns;

import android.os.Parcel;
import android.os.Parcelable;

final class InAppTemplateCampaignCreator implements Parcelable.Creator<InAppTemplateCampaign> {

	@Override
	public InAppTemplateCampaign createFromParcel(Parcel source) {
		return new InAppTemplateCampaign(source);
	}

	@Override
	public InAppTemplateCampaign[] newArray(int size) {
		return new InAppTemplateCampaign[size];
	}
}

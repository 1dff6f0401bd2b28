/*
 * Parcelable.Creator for InAppUrlCampaign: it rebuilds instances through the package-private
 * Parcel constructor and allocates typed arrays of the requested size.
 */
package com.dorbevex.android.internal.object.campaigns;

import android.os.Parcel;
import android.os.Parcelable;

final class InAppUrlCampaignCreator implements Parcelable.Creator<InAppUrlCampaign> {

    @Override
    public InAppUrlCampaign createFromParcel(Parcel source) {
        return new InAppUrlCampaign(source);
    }

    @Override
    public InAppUrlCampaign[] newArray(int size) {
        return new InAppUrlCampaign[size];
    }
}

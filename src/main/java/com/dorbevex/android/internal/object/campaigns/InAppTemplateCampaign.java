/*
 * Describes a template campaign: a URL stored as zipURL, plus a DisplayOption whose type and size
 * decide how the campaign is shown. It is built by parse from JSON or by the public constructor
 * from explicit parts. It is restored from a Parcel in the same field order that writeToParcel
 * uses. filter picks these campaigns out of a mixed Campaign list by their type tag. The is*
 * predicates and createFollowMessage all read the option's type.
 */
package com.dorbevex.android.internal.object.campaigns;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.inbox.FollowMessage;
import com.dorbevex.android.internal.object.campaigns.option.DisplayOption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InAppTemplateCampaign extends Campaign {

	private static final String KEY_URL = "url";
	/**
	 * The field starts with a fresh DisplayOption, which the public constructor keeps. parse and
	 * the Parcel constructor replace it.
	 */
	private DisplayOption option = new DisplayOption();
	private String zipURL;

	private String contentURL;

	private InAppTemplateCampaign(){

	}

	/**
	 * After the base state, reads zipURL and then option, the same order writeToParcel uses.
	 */
	InAppTemplateCampaign(Parcel parcel){
		super(parcel);
		zipURL = parcel.readString();
		option = parcel.readParcelable(DisplayOption.class.getClassLoader());
	}

	public InAppTemplateCampaign(String id, CampaignType type, String content, String zipUrl) {
		setIdentifier(id);
		setType(type);
		setContent(content);
		this.zipURL = zipUrl;
	}

	public static InAppTemplateCampaign parse(String identifier, JSONObject campaign) {
		InAppTemplateCampaign inAppTemplateCampaign = new InAppTemplateCampaign();
		inAppTemplateCampaign.setIdentifier(identifier);
		inAppTemplateCampaign.setType(CampaignType.IN_APP_TEMPLATE);

		inAppTemplateCampaign.setOption(DisplayOption.parseOption(campaign));
		// optString falls back to null here, so a missing url key leaves zipURL null rather than
		// "".
		inAppTemplateCampaign.zipURL = campaign.optString(KEY_URL, null);

		return inAppTemplateCampaign;
	}

	/**
	 * A null list gives an empty result. Campaigns are chosen by their IN_APP_TEMPLATE type tag
	 * before the cast, so any campaign with that tag must be an InAppTemplateCampaign.
	 */
	public static List<InAppTemplateCampaign> filter(List<Campaign> campaigns) {
		List<InAppTemplateCampaign> inAppTemplateCampaigns = new ArrayList<>();

		if (campaigns == null) {
			return inAppTemplateCampaigns;
		}

		for (Campaign campaign : campaigns) {
			if (campaign.getCampaignType() == CampaignType.IN_APP_TEMPLATE) {
				inAppTemplateCampaigns.add((InAppTemplateCampaign) campaign);
			}
		}
		return inAppTemplateCampaigns;
	}

	public String getZipURL() {
		return zipURL;
	}

	public DisplayOption getOption() {
		return option;
	}

	private void setOption(DisplayOption option) {
		this.option = option;
	}

	@Override
	public String toString() {
		return "InAppTemplateCampaign{" +
				"option=" + option +
				'}';
	}

	/**
	 * A FULLSCREEN type returns true at once. Otherwise, when both sizes are nonzero, they are
	 * compared with the device size in dp. Example: 360x640 on a 360x640 device gives true, and
	 * 320x640 gives false. A width or height of 0 falls through to true.
	 */
	public boolean isFullScreen() {
		if (option.getType() == DisplayOption.Type.FULLSCREEN) {
			return true;
		}

		if (option != null && option.getHeightInDp() != 0 && option.getWidthInDp() != 0) {
			int[] deviceDimension =  Configuration.getDeviceDimensionInDp();
			int deviceWidthInDp = deviceDimension[0];
			int deviceHeightInDp = deviceDimension[1];
			return option.getHeightInDp() >= deviceHeightInDp && option.getWidthInDp() >= deviceWidthInDp;
		}

		// For compatibility, full screen is true if no size is provided.
		return true;
	}

	public boolean isEmbedded() {
		return option.getType() == DisplayOption.Type.EMBEDDED;
	}

	public boolean isBanner() {
		return option.getType() == DisplayOption.Type.BANNER;
	}

	/**
	 * POPUP and FULLSCREEN count as normal. EMBEDDED and BANNER do not.
	 */
	public boolean isNormal() {
		return option.getType() == DisplayOption.Type.POPUP
				|| option.getType() == DisplayOption.Type.FULLSCREEN;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(zipURL);
		dest.writeParcelable(option, flags);
	}

	public String getContentURL() {
		return contentURL;
	}

	public void setContentURL(String contentURL) {
		this.contentURL = contentURL;
	}

	@NonNull
	@Override
	public FollowMessage createFollowMessage() {
		FollowMessage followMessage = super.createFollowMessage();
		followMessage.setUrl(zipURL);
		followMessage.setMessageType("template");
		// The layout is the enum constant's name, for example "POPUP".
		followMessage.setLayout(option.getType().name());
		return followMessage;
	}

	public static final Parcelable.Creator<InAppTemplateCampaign> CREATOR
			= new InAppTemplateCampaignCreator();
}

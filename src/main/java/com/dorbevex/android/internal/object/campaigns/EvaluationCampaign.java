/*
 * Holds the texts of an evaluation campaign: thirteen strings grouped under the prefixes global,
 * neg and pos. parse fills them from a JSON object, one key per field. A key that is missing or
 * unreadable becomes an empty string, so parsing never stops part way. The object travels between
 * Android components as a Parcelable: the Parcel constructor and writeToParcel handle the base
 * Campaign state first and then the thirteen strings in one fixed order. createFollowMessage turns
 * the campaign into a popup message that carries only the global title and contents.
 */
package com.dorbevex.android.internal.object.campaigns;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.dorbevex.android.internal.inbox.FollowMessage;
import com.dorbevex.android.internal.utils.Ln;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationCampaign extends Campaign {

	/**
	 * JSON keys that parse reads, one for each text field below. Each key is looked up on its own,
	 * so one missing key does not affect the others.
	 */
	private static final String KEY_GLOBAL_TITLE = "global_title";

	private static final String KEY_GLOBAL_CONTENTS = "global_contents";

	private static final String KEY_GLOBAL_POS = "global_pos";

	private static final String KEY_GLOBAL_NEG = "global_neg";

	private static final String KEY_GLOBAL_DISMISS = "global_dismiss";

	private static final String KEY_NEG_TITLE = "neg_title";

	private static final String KEY_NEG_CONTENTS = "neg_contents";

	private static final String KEY_NEG_DISMISS = "neg_dismiss";

	private static final String KEY_POS_TITLE = "pos_title";

	private static final String KEY_POS_CONTENTS = "pos_contents";

	private static final String KEY_POS_RATE = "pos_rate";

	private static final String KEY_POS_DISMISS = "pos_dismiss";

	private static final String KEY_POS_RATE_URL = "pos_rate_url";

	/**
	 * These fields are set only by parse, through the private setters, or by the Parcel
	 * constructor. After parse none is null, because a missing key yields "".
	 */
	private String globalTitle;

	private String globalContents;

	private String globalPos;

	private String globalNeg;

	private String globalDismiss;

	private String negTitle;

	private String negContents;

	private String negDismiss;

	private String posTitle;

	private String posContents;

	private String posRate;

	private String posDismiss;

	private String posRateUrl;

	private static final Ln logger = new Ln(EvaluationCampaign.class);

	/**
	 * parse uses this empty constructor and then fills every field itself.
	 */
	public EvaluationCampaign() {
	}

	/**
	 * Reads the base Campaign state first, then the thirteen strings in exactly the order
	 * writeToParcel writes them. Reordering either list without the other moves values into the
	 * wrong fields.
	 */
	public EvaluationCampaign(Parcel in) {
		super(in);
		globalTitle = in.readString();
		globalContents = in.readString();
		globalPos = in.readString();
		globalNeg = in.readString();
		globalDismiss = in.readString();
		negTitle = in.readString();
		negContents = in.readString();
		negDismiss = in.readString();
		posTitle = in.readString();
		posContents = in.readString();
		posRate = in.readString();
		posDismiss = in.readString();
		posRateUrl = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base fields must be written before the subclass fields, because the Parcel
		// constructor reads them in that order through super(in).
		super.writeToParcel(dest, flags);
		dest.writeString(globalTitle);
		dest.writeString(globalContents);
		dest.writeString(globalPos);
		dest.writeString(globalNeg);
		dest.writeString(globalDismiss);
		dest.writeString(negTitle);
		dest.writeString(negContents);
		dest.writeString(negDismiss);
		dest.writeString(posTitle);
		dest.writeString(posContents);
		dest.writeString(posRate);
		dest.writeString(posDismiss);
		dest.writeString(posRateUrl);
	}

	/**
	 * Android looks up this static CREATOR to rebuild instances from a Parcel. It hands the work
	 * to the Parcel constructor.
	 */
	public static final Parcelable.Creator<EvaluationCampaign> CREATOR = new EvaluationCampaignCreator();

	/**
	 * Sets the type to EVALUATION and the identifier, then copies each key through get. Example: a
	 * JSON object that holds only global_title gives that title and twelve empty strings, with no
	 * exception thrown.
	 */
	public static EvaluationCampaign parse(String identifier, JSONObject obj) {
		EvaluationCampaign evaluationCampaign = new EvaluationCampaign();
		evaluationCampaign.setType(CampaignType.EVALUATION);
		evaluationCampaign.setIdentifier(identifier);
		evaluationCampaign.setGlobalTitle(get(obj, KEY_GLOBAL_TITLE));
		evaluationCampaign.setGlobalContents(get(obj, KEY_GLOBAL_CONTENTS));
		evaluationCampaign.setGlobalPos(get(obj, KEY_GLOBAL_POS));
		evaluationCampaign.setGlobalNeg(get(obj, KEY_GLOBAL_NEG));
		evaluationCampaign.setGlobalDismiss(get(obj, KEY_GLOBAL_DISMISS));
		evaluationCampaign.setNegTitle(get(obj, KEY_NEG_TITLE));
		evaluationCampaign.setNegContents(get(obj, KEY_NEG_CONTENTS));
		evaluationCampaign.setNegDismiss(get(obj, KEY_NEG_DISMISS));
		evaluationCampaign.setPosTitle(get(obj, KEY_POS_TITLE));
		evaluationCampaign.setPosContents(get(obj, KEY_POS_CONTENTS));
		evaluationCampaign.setPosRate(get(obj, KEY_POS_RATE));
		evaluationCampaign.setPosDismiss(get(obj, KEY_POS_DISMISS));
		evaluationCampaign.setPosRateUrl(get(obj, KEY_POS_RATE_URL));

		return evaluationCampaign;
	}

	/**
	 * org.json getString throws JSONException when the key is absent. The catch turns that into
	 * "", so one bad key never stops the rest of parse.
	 */
	private static String get(JSONObject obj, String key) {
		try {
			String data = obj.getString(key);
			return data;
		} catch (JSONException e) {
			logger.e("Cannot parse key : " + key, e);
			return "";
		}
	}

	public String getGlobalTitle() {
		return globalTitle;
	}

	/**
	 * The setters are private, so only parse inside this class can change the texts after
	 * construction.
	 */
	private void setGlobalTitle(String globalTitle) {
		this.globalTitle = globalTitle;
	}

	public String getGlobalContents() {
		return globalContents;
	}

	private void setGlobalContents(String globalContents) {
		this.globalContents = globalContents;
	}

	public String getGlobalPos() {
		return globalPos;
	}

	private void setGlobalPos(String globalPos) {
		this.globalPos = globalPos;
	}

	public String getGlobalNeg() {
		return globalNeg;
	}

	private void setGlobalNeg(String globalNeg) {
		this.globalNeg = globalNeg;
	}

	public String getGlobalDismiss() {
		return globalDismiss;
	}

	private void setGlobalDismiss(String globalDismiss) {
		this.globalDismiss = globalDismiss;
	}

	public String getNegTitle() {
		return negTitle;
	}

	private void setNegTitle(String negTitle) {
		this.negTitle = negTitle;
	}

	public String getNegContents() {
		return negContents;
	}

	private void setNegContents(String negContents) {
		this.negContents = negContents;
	}

	public String getNegDismiss() {
		return negDismiss;
	}

	private void setNegDismiss(String negDismiss) {
		this.negDismiss = negDismiss;
	}

	public String getPosTitle() {
		return posTitle;
	}

	private void setPosTitle(String posTitle) {
		this.posTitle = posTitle;
	}

	public String getPosContents() {
		return posContents;
	}

	private void setPosContents(String posContents) {
		this.posContents = posContents;
	}

	public String getPosRate() {
		return posRate;
	}

	private void setPosRate(String posRate) {
		this.posRate = posRate;
	}

	public String getPosDismiss() {
		return posDismiss;
	}

	private void setPosDismiss(String posDismiss) {
		this.posDismiss = posDismiss;
	}

	public String getPosRateUrl() {
		return posRateUrl;
	}

	private void setPosRateUrl(String posRateUrl) {
		this.posRateUrl = posRateUrl;
	}

	@NonNull
	@Override
	public FollowMessage createFollowMessage() {
		// Starts from the base message, then sets body and title from globalContents and
		// globalTitle, with the fixed type "evaluation" and layout "popup". The neg and pos texts
		// are not carried over.
		FollowMessage followMessage = super.createFollowMessage();
		followMessage.setBody(globalContents);
		followMessage.setTitle(globalTitle);
		followMessage.setMessageType("evaluation");
		followMessage.setLayout("popup");
		return followMessage;
	}
}

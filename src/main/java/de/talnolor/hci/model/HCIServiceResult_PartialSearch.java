package de.talnolor.hci.model;

import android.support.annotation.Nullable;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a partial search. Outward data lives in the out* fields and return data in the ret*
 * fields. Each side has its own connection groups, connections, global messages and pair of scroll
 * contexts, so never mix the two when reading or writing. The same field set appears in
 * HCIServiceResult_Reconstruction and HCIServiceResult_SearchOnTrip, so keep all three in step
 * when one changes.
 */
public class HCIServiceResult_PartialSearch extends HCIServiceResult{

    /** Menge gemeinsamer Daten. */
    @Expose private HCICommon common;

    /** Geordnete Liste der abgelaufenen Verbindungen. */
    @Expose private List<HCIConnectionScoreGroup> outConGrpL = new ArrayList<HCIConnectionScoreGroup>();

    /** Liste gefundener Verbindungen. */
    @Expose private List<HCIConnection> outConL = new ArrayList<HCIConnection>();

    /** Liste von Meldungen, welche die gesamte Anfrage betreffen. Die Auswahl kann hier zumeist nicht getroffen werden. */
    @Expose private List<HCIMessage> outGlobMsgL = new ArrayList<HCIMessage>();

    /** Geordnete Liste der abgelaufenen Verbindungen. */
    @Expose private List<HCIConnectionScoreGroup> retConGrpL = new ArrayList<HCIConnectionScoreGroup>();

    /** Liste gefundener Verbindungen. */
    @Expose private List<HCIConnection> retConL = new ArrayList<HCIConnection>();

    /** Liste von Meldungen, welche die gesamte Anfrage betreffen. Die Auswahl kann hier zumeist nicht getroffen werden. */
    @Expose private List<HCIMessage> retGlobMsgL = new ArrayList<HCIMessage>();

    /** Besondere Angabe für bahn.bonus. */
    @DefaultValue("0")
    @Expose @Extension(value = {"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b"})
    private Integer bfATS = 0;

    /** Besondere Angabe für Ermäßigungen im Fernverkehr. */
    @DefaultValue("0")
    @Expose @Extension(value = {"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b"})
    private Integer bfIOSTS = 0;

    /** Frühestmögliches Ende des Planungshorizonts. */
    @Expose private String fpB;

    /** Spätestmögliches Ende des Planungshorizonts. */
    @Expose private String fpE;

    /** Kontext zum Blättern in den ausgehenden Verbindungen rückwärts: die Verbindungen werden zeitlich immer später. */
    @Expose private String outCtxScrB;

    /** Kontext zum Blättern in den ausgehenden Verbindungen vorwärts: die Verbindungen werden zeitlich immer früher. */
    @Expose private String outCtxScrF;

    /** Planungstzeitstempel a.d.H. von common */
    @Expose private String planrtTS;

    /** Kontext zum Blättern in den ankommenden Verbindungen rückwärts: die Verbindungen werden zeitlich immer früher. */
    @Expose private String retCtxScrB;

    /** Kontext zum Blättern in den ankommenden Verbindungen vorwärts: die Verbindungen werden zeitlich immer später. */
    @Expose private String retCtxScrF;

    /** If this value is set, the response contains HCISOTResults which can be used for a special offer toll online purchase. These results are referenced by HCISOTRef entries in TrfFareSet (Tar). The original request has to be marked accordingly. */
    @Expose @Extension(value = {"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b"})
    private HCISOTContext sotCtxt;

    /** Das ist das Tarif-Ergebnis. */
    @Expose private HCITariffResult trfRes;

    /** @return Menge gemeinsamer Daten. */
    @Nullable
    public HCICommon getCommon() {
        // Null unless set, since this field has no initializer, unlike the list fields.
        return this.common;
    }

    /** Menge gemeinsamer Daten. */
    public void setCommon(HCICommon value) {
        this.common = value;
    }

    /** @return Geordnete Liste der abgelaufenen Verbindungen. */
    public List<HCIConnectionScoreGroup> getOutConGrpL() {
        // Returns the stored list itself, not a copy, so adding or removing entries changes this
        // result. It starts as an empty list and is null only after setOutConGrpL(null).
        return this.outConGrpL;
    }

    /** Geordnete Liste der abgelaufenen Verbindungen. */
    public void setOutConGrpL(List<HCIConnectionScoreGroup> value) {
        // Keeps the given reference as is. Later changes the caller makes to that list show
        // through here, and null is accepted.
        this.outConGrpL = value;
    }

    /** @return Liste gefundener Verbindungen. */
    public List<HCIConnection> getOutConL() {
        // Same rules as getOutConGrpL: a live list, empty by default, null only if set so.
        return this.outConL;
    }

    /** Liste gefundener Verbindungen. */
    public void setOutConL(List<HCIConnection> value) {
        this.outConL = value;
    }

    /** @return Liste von Meldungen, welche die gesamte Anfrage betreffen. Die Auswahl kann hier zumeist nicht getroffen werden. */
    public List<HCIMessage> getOutGlobMsgL() {
        return this.outGlobMsgL;
    }

    /** Liste von Meldungen, welche die gesamte Anfrage betreffen. Die Auswahl kann hier zumeist nicht getroffen werden. */
    public void setOutGlobMsgL(List<HCIMessage> value) {
        this.outGlobMsgL = value;
    }

    /** @return Geordnete Liste der abgelaufenen Verbindungen. */
    public List<HCIConnectionScoreGroup> getRetConGrpL() {
        // The ret* lists are separate objects from the out* lists, so changing one side leaves the
        // other untouched.
        return this.retConGrpL;
    }

    /** Geordnete Liste der abgelaufenen Verbindungen. */
    public void setRetConGrpL(List<HCIConnectionScoreGroup> value) {
        this.retConGrpL = value;
    }

    /** @return Liste gefundener Verbindungen. */
    public List<HCIConnection> getRetConL() {
        return this.retConL;
    }

    /** Liste gefundener Verbindungen. */
    public void setRetConL(List<HCIConnection> value) {
        this.retConL = value;
    }

    /** @return Liste von Meldungen, welche die gesamte Anfrage betreffen. Die Auswahl kann hier zumeist nicht getroffen werden. */
    public List<HCIMessage> getRetGlobMsgL() {
        return this.retGlobMsgL;
    }

    /** Liste von Meldungen, welche die gesamte Anfrage betreffen. Die Auswahl kann hier zumeist nicht getroffen werden. */
    public void setRetGlobMsgL(List<HCIMessage> value) {
        this.retGlobMsgL = value;
    }

    /** @return If this value is set, the response contains HCISOTResults which can be used for a special offer toll online purchase. These results are referenced by HCISOTRef entries in TrfFareSet (Tar). The original request has to be marked accordingly. */
    @Nullable
    public HCISOTContext getSotCtxt() {
        // Null when no context was set, so check before use.
        return this.sotCtxt;
    }

    /** If this value is set, the response contains HCISOTResults which can be used for a special offer toll online purchase. These results are referenced by HCISOTRef entries in TrfFareSet (Tar). The original request has to be marked accordingly. */
    public void setSotCtxt(HCISOTContext value) {
        this.sotCtxt = value;
    }

    /** @return Das ist das Tarif-Ergebnis. */
    @Nullable
    public HCITariffResult getTrfRes() {
        return this.trfRes;
    }

    /** Das ist das Tarif-Ergebnis. */
    public void setTrfRes(HCITariffResult value) {
        this.trfRes = value;
    }

    /** @return Besondere Angabe für bahn.bonus. */
    public Integer getBfATS() {
        // Starts at 0 from the field initializer, which matches @DefaultValue("0"), so change both
        // together. After setBfATS(null) this returns null, and unboxing that into an int throws
        // NullPointerException.
        return this.bfATS;
    }

    /** Besondere Angabe für bahn.bonus. */
    public void setBfATS(Integer value) {
        this.bfATS = value;
    }

    /** @return Besondere Angabe für Ermäßigungen im Fernverkehr. */
    public Integer getBfIOSTS() {
        // Same default and null rule as getBfATS.
        return this.bfIOSTS;
    }

    /** Besondere Angabe für Ermäßigungen im Fernverkehr. */
    public void setBfIOSTS(Integer value) {
        this.bfIOSTS = value;
    }

    /** @return Frühestmögliches Ende des Planungshorizonts. */
    @Nullable
    public String getFpB() {
        // Stored and returned as given. Nothing here parses fpB or checks it against fpE.
        return this.fpB;
    }

    /** Frühestmögliches Ende des Planungshorizonts. */
    public void setFpB(String value) {
        this.fpB = value;
    }

    /** @return Spätestmögliches Ende des Planungshorizonts. */
    @Nullable
    public String getFpE() {
        return this.fpE;
    }

    /** Spätestmögliches Ende des Planungshorizonts. */
    public void setFpE(String value) {
        this.fpE = value;
    }

    /** @return Kontext zum Blättern in den ausgehenden Verbindungen rückwärts: die Verbindungen werden zeitlich immer später. */
    @Nullable
    public String getOutCtxScrB() {
        // Scroll contexts are opaque strings that are only stored and returned, and null means
        // none was set. Each of the four (out B/F, ret B/F) is kept apart, so pass back the one
        // for the side and direction being paged.
        return this.outCtxScrB;
    }

    /** Kontext zum Blättern in den ausgehenden Verbindungen rückwärts: die Verbindungen werden zeitlich immer später. */
    public void setOutCtxScrB(String value) {
        this.outCtxScrB = value;
    }

    /** @return Kontext zum Blättern in den ausgehenden Verbindungen vorwärts: die Verbindungen werden zeitlich immer früher. */
    @Nullable
    public String getOutCtxScrF() {
        return this.outCtxScrF;
    }

    /** Kontext zum Blättern in den ausgehenden Verbindungen vorwärts: die Verbindungen werden zeitlich immer früher. */
    public void setOutCtxScrF(String value) {
        this.outCtxScrF = value;
    }

    /** @return Planungstzeitstempel a.d.H. von common */
    @Nullable
    public String getPlanrtTS() {
        // Kept as a plain string. No parsing or comparison with common happens here.
        return this.planrtTS;
    }

    /** Planungstzeitstempel a.d.H. von common */
    public void setPlanrtTS(String value) {
        this.planrtTS = value;
    }

    /** @return Kontext zum Blättern in den ankommenden Verbindungen rückwärts: die Verbindungen werden zeitlich immer früher. */
    @Nullable
    public String getRetCtxScrB() {
        return this.retCtxScrB;
    }

    /** Kontext zum Blättern in den ankommenden Verbindungen rückwärts: die Verbindungen werden zeitlich immer früher. */
    public void setRetCtxScrB(String value) {
        this.retCtxScrB = value;
    }

    /** @return Kontext zum Blättern in den ankommenden Verbindungen vorwärts: die Verbindungen werden zeitlich immer später. */
    @Nullable
    public String getRetCtxScrF() {
        return this.retCtxScrF;
    }

    /** Kontext zum Blättern in den ankommenden Verbindungen vorwärts: die Verbindungen werden zeitlich immer später. */
    public void setRetCtxScrF(String value) {
        this.retCtxScrF = value;
    }
}

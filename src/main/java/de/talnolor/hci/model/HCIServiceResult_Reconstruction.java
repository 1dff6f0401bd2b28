package de.talnolor.hci.model;

import android.support.annotation.Nullable;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_Reconstruction extends HCIServiceResult{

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

    /**
     * Frühestmögliches Ende des Planungshorizonts.
     */
    @Expose private String fpB;

    /**
     * Spätestmögliches Ende des Planungshorizonts.
     */
    @Expose private String fpE;

    /**
     * Kontext zum Blättern in den ausgehenden Verbindungen rückwärts: die Verbindungen werden zeitlich immer später.
     */
    @Expose private String outCtxScrB;

    /**
     * Kontext zum Blättern in den ausgehenden Verbindungen vorwärts: die Verbindungen werden zeitlich immer früher.
     */
    @Expose private String outCtxScrF;

    /**
     * Planungstzeitstempel a.d.H. von common
     */
    @Expose private String planrtTS;

    /**
     * Kontext zum Blättern in den ankommenden Verbindungen rückwärts: die Verbindungen werden zeitlich immer früher.
     */
    @Expose private String retCtxScrB;

    /**
     * Kontext zum Blättern in den ankommenden Verbindungen vorwärts: die Verbindungen werden zeitlich immer später.
     */
    @Expose private String retCtxScrF;

    /**
     * If this value is set, the response contains HCISOTResults which can be used for a special offer toll
     * online purchase. These results are referenced by HCISOTRef entries in TrfFareSet (Tar).
     * The original request has to be marked accordingly.
     */
    @Expose @Extension(value = {"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b"})
    private HCISOTContext sotCtxt;

    /**
     * Das ist das Tarif-Ergebnis.
     */
    @Expose private HCITariffResult trfRes;

    /**
     * @return Menge gemeinsamer Daten.
     */
    @Nullable
    public HCICommon getCommon() {
        // No initializer, so this stays null until setCommon stores a value.
        return this.common;
    }

    /**
     * Menge gemeinsamer Daten.
     */
    public void setCommon(HCICommon value) {
        // Accepts null, which puts the field back to its unset state.
        this.common = value;
    }

    /**
     * @return Geordnete Liste der abgelaufenen Verbindungen.
     */
    public List<HCIConnectionScoreGroup> getOutConGrpL() {
        // Returns the live list, not a copy, so callers that add or remove entries change this
        // result. Empty by default, and null only after a setter call with null.
        return this.outConGrpL;
    }

    /**
     * Geordnete Liste der abgelaufenen Verbindungen.
     */
    public void setOutConGrpL(List<HCIConnectionScoreGroup> value) {
        // Stores the reference without copying, so the caller and this object then share one list.
        this.outConGrpL = value;
    }

    /**
     * @return Liste gefundener Verbindungen.
     */
    public List<HCIConnection> getOutConL() {
        // Same live, shared-list rules as getOutConGrpL.
        return this.outConL;
    }

    /**
     * Liste gefundener Verbindungen.
     */
    public void setOutConL(List<HCIConnection> value) {
        this.outConL = value;
    }

    /**
     * @return Liste von Meldungen, welche die gesamte Anfrage betreffen. Die Auswahl kann hier zumeist nicht getroffen werden.
     */
    public List<HCIMessage> getOutGlobMsgL() {
        return this.outGlobMsgL;
    }

    /**
     * Liste von Meldungen, welche die gesamte Anfrage betreffen. Die Auswahl kann hier zumeist nicht getroffen werden.
     */
    public void setOutGlobMsgL(List<HCIMessage> value) {
        this.outGlobMsgL = value;
    }

    /**
     * @return Geordnete Liste der abgelaufenen Verbindungen.
     */
    public List<HCIConnectionScoreGroup> getRetConGrpL() {
        // Return-side lists start as their own empty lists, separate from the outward ones.
        return this.retConGrpL;
    }

    /**
     * Geordnete Liste der abgelaufenen Verbindungen.
     */
    public void setRetConGrpL(List<HCIConnectionScoreGroup> value) {
        this.retConGrpL = value;
    }

    /**
     * @return Liste gefundener Verbindungen.
     */
    public List<HCIConnection> getRetConL() {
        return this.retConL;
    }

    /**
     * Liste gefundener Verbindungen.
     */
    public void setRetConL(List<HCIConnection> value) {
        this.retConL = value;
    }

    /**
     * @return Liste von Meldungen, welche die gesamte Anfrage betreffen. Die Auswahl kann hier zumeist nicht getroffen werden.
     */
    public List<HCIMessage> getRetGlobMsgL() {
        return this.retGlobMsgL;
    }

    /**
     * Liste von Meldungen, welche die gesamte Anfrage betreffen. Die Auswahl kann hier zumeist nicht getroffen werden.
     */
    public void setRetGlobMsgL(List<HCIMessage> value) {
        this.retGlobMsgL = value;
    }

    /**
     * @return Besondere Angabe für bahn.bonus.
     */
    public Integer getBfATS() {
        // A boxed Integer starting at 0. The initializer and @DefaultValue("0") give the same
        // value and should change together. Unboxing after setBfATS(null) throws
        // NullPointerException.
        return this.bfATS;
    }

    /**
     * Besondere Angabe für bahn.bonus.
     */
    public void setBfATS(Integer value) {
        // Null is accepted and replaces the 0.
        this.bfATS = value;
    }

    /**
     * @return Besondere Angabe für Ermäßigungen im Fernverkehr.
     */
    public Integer getBfIOSTS() {
        // Same 0 default and null rule as getBfATS.
        return this.bfIOSTS;
    }

    /**
     * Besondere Angabe für Ermäßigungen im Fernverkehr.
     */
    public void setBfIOSTS(Integer value) {
        this.bfIOSTS = value;
    }

    /**
     * @return Frühestmögliches Ende des Planungshorizonts.
     */
    @Nullable
    public String getFpB() {
        // fpB and fpE are separate strings, and nothing here orders or parses them.
        return this.fpB;
    }

    /**
     * Frühestmögliches Ende des Planungshorizonts.
     */
    public void setFpB(String value) {
        this.fpB = value;
    }

    /**
     * @return Spätestmögliches Ende des Planungshorizonts.
     */
    @Nullable
    public String getFpE() {
        return this.fpE;
    }

    /**
     * Spätestmögliches Ende des Planungshorizonts.
     */
    public void setFpE(String value) {
        this.fpE = value;
    }

    /**
     * @return Kontext zum Blättern in den ausgehenden Verbindungen rückwärts: die Verbindungen werden zeitlich immer später.
     */
    @Nullable
    public String getOutCtxScrB() {
        // Opaque paging context, stored and returned unchanged, and null when absent. Use it only
        // with the outward side it belongs to.
        return this.outCtxScrB;
    }

    /**
     * Kontext zum Blättern in den ausgehenden Verbindungen rückwärts: die Verbindungen werden zeitlich immer später.
     */
    public void setOutCtxScrB(String value) {
        this.outCtxScrB = value;
    }

    /**
     * @return Kontext zum Blättern in den ausgehenden Verbindungen vorwärts: die Verbindungen werden zeitlich immer früher.
     */
    @Nullable
    public String getOutCtxScrF() {
        return this.outCtxScrF;
    }

    /**
     * Kontext zum Blättern in den ausgehenden Verbindungen vorwärts: die Verbindungen werden zeitlich immer früher.
     */
    public void setOutCtxScrF(String value) {
        this.outCtxScrF = value;
    }

    /**
     * @return Planungstzeitstempel a.d.H. von common
     */
    @Nullable
    public String getPlanrtTS() {
        // Plain string. No parsing or link to common is checked here.
        return this.planrtTS;
    }

    /**
     * Planungstzeitstempel a.d.H. von common
     */
    public void setPlanrtTS(String value) {
        this.planrtTS = value;
    }

    /**
     * @return Kontext zum Blättern in den ankommenden Verbindungen rückwärts: die Verbindungen werden zeitlich immer früher.
     */
    @Nullable
    public String getRetCtxScrB() {
        // Return-side paging context. Keep it apart from outCtxScrB and outCtxScrF when passing
        // one back.
        return this.retCtxScrB;
    }

    /**
     * Kontext zum Blättern in den ankommenden Verbindungen rückwärts: die Verbindungen werden zeitlich immer früher.
     */
    public void setRetCtxScrB(String value) {
        this.retCtxScrB = value;
    }

    /**
     * @return Kontext zum Blättern in den ankommenden Verbindungen vorwärts: die Verbindungen werden zeitlich immer später.
     */
    @Nullable
    public String getRetCtxScrF() {
        return this.retCtxScrF;
    }

    /**
     * Kontext zum Blättern in den ankommenden Verbindungen vorwärts: die Verbindungen werden zeitlich immer später.
     */
    public void setRetCtxScrF(String value) {
        this.retCtxScrF = value;
    }

    /**
     * @return If this value is set, the response contains HCISOTResults which can be used for a special offer toll
     * online purchase. These results are referenced by HCISOTRef entries in TrfFareSet (Tar).
     * The original request has to be marked accordingly.
     */
    @Nullable
    public HCISOTContext getSotCtxt() {
        // Null unless set, so check before reading the offer context.
        return this.sotCtxt;
    }

    /**
     * If this value is set, the response contains HCISOTResults which can be used for a special offer toll
     * online purchase. These results are referenced by HCISOTRef entries in TrfFareSet (Tar).
     * The original request has to be marked accordingly.
     */
    public void setSotCtxt(HCISOTContext value) {
        // Replaces any earlier context, and null clears it.
        this.sotCtxt = value;
    }

    /**
     * @return Das ist das Tarif-Ergebnis.
     */
    @Nullable
    public HCITariffResult getTrfRes() {
        // Null unless set.
        return this.trfRes;
    }

    /**
     * Das ist das Tarif-Ergebnis.
     */
    public void setTrfRes(HCITariffResult value) {
        this.trfRes = value;
    }
}

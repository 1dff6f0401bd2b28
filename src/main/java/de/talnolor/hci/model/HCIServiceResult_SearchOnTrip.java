package de.talnolor.hci.model;

import android.support.annotation.Nullable;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SearchOnTrip extends HCIServiceResult implements HCIServiceResult_GenericTripSearch {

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

    @Override
    @Nullable
    public HCICommon getCommon() {
        // Null until set, as the field has no initializer.
        return common;
    }

    @Override
    public void setCommon(HCICommon common) {
        // The parameter has the field's name, so "this." is required. Without it the parameter
        // would be assigned to itself and the field would keep its old value. Every setter below
        // relies on the same rule.
        this.common = common;
    }

    @Override
    public List<HCIConnectionScoreGroup> getOutConGrpL() {
        // A live list, not a copy. Empty by default, and null only after setOutConGrpL(null).
        return outConGrpL;
    }

    @Override
    public void setOutConGrpL(List<HCIConnectionScoreGroup> outConGrpL) {
        // Stores the caller's list as is, so both sides share it.
        this.outConGrpL = outConGrpL;
    }

    @Override
    public List<HCIConnection> getOutConL() {
        return outConL;
    }

    @Override
    public void setOutConL(List<HCIConnection> outConL) {
        this.outConL = outConL;
    }

    @Override
    public List<HCIMessage> getOutGlobMsgL() {
        return outGlobMsgL;
    }

    @Override
    public void setOutGlobMsgL(List<HCIMessage> outGlobMsgL) {
        this.outGlobMsgL = outGlobMsgL;
    }

    @Override
    public List<HCIConnectionScoreGroup> getRetConGrpL() {
        // Return-side lists are separate objects from the outward ones.
        return retConGrpL;
    }

    @Override
    public void setRetConGrpL(List<HCIConnectionScoreGroup> retConGrpL) {
        this.retConGrpL = retConGrpL;
    }

    @Override
    public List<HCIConnection> getRetConL() {
        return retConL;
    }

    @Override
    public void setRetConL(List<HCIConnection> retConL) {
        this.retConL = retConL;
    }

    @Override
    public List<HCIMessage> getRetGlobMsgL() {
        return retGlobMsgL;
    }

    @Override
    public void setRetGlobMsgL(List<HCIMessage> retGlobMsgL) {
        this.retGlobMsgL = retGlobMsgL;
    }

    @Override
    @Nullable
    public HCISOTContext getSotCtxt() {
        return sotCtxt;
    }

    @Override
    public void setSotCtxt(HCISOTContext sotCtxt) {
        this.sotCtxt = sotCtxt;
    }

    @Override
    @Nullable
    public HCITariffResult getTrfRes() {
        return trfRes;
    }

    @Override
    public void setTrfRes(HCITariffResult trfRes) {
        this.trfRes = trfRes;
    }

    @Override
    public Integer getBfATS() {
        // Boxed 0 by default, matching @DefaultValue("0"). After setBfATS(null), unboxing to int
        // throws NullPointerException.
        return bfATS;
    }

    @Override
    public void setBfATS(Integer bfATS) {
        this.bfATS = bfATS;
    }

    @Override
    public Integer getBfIOSTS() {
        // Same default and null rule as getBfATS.
        return bfIOSTS;
    }

    @Override
    public void setBfIOSTS(Integer bfIOSTS) {
        this.bfIOSTS = bfIOSTS;
    }

    @Override
    @Nullable
    public String getFpB() {
        // Stored as given, and not parsed or compared with fpE.
        return fpB;
    }

    @Override
    public void setFpB(String fpB) {
        this.fpB = fpB;
    }

    @Override
    @Nullable
    public String getFpE() {
        return fpE;
    }

    @Override
    public void setFpE(String fpE) {
        this.fpE = fpE;
    }

    @Override
    @Nullable
    public String getOutCtxScrB() {
        // Paging contexts are opaque strings, stored and returned unchanged, and null when none
        // was set. Keep outward and return contexts apart.
        return outCtxScrB;
    }

    @Override
    public void setOutCtxScrB(String outCtxScrB) {
        this.outCtxScrB = outCtxScrB;
    }

    @Override
    @Nullable
    public String getOutCtxScrF() {
        return outCtxScrF;
    }

    @Override
    public void setOutCtxScrF(String outCtxScrF) {
        this.outCtxScrF = outCtxScrF;
    }

    @Override
    @Nullable
    public String getPlanrtTS() {
        // Plain string, and nothing here parses it.
        return planrtTS;
    }

    @Override
    public void setPlanrtTS(String planrtTS) {
        this.planrtTS = planrtTS;
    }

    @Override
    @Nullable
    public String getRetCtxScrB() {
        return retCtxScrB;
    }

    @Override
    public void setRetCtxScrB(String retCtxScrB) {
        this.retCtxScrB = retCtxScrB;
    }

    @Override
    @Nullable
    public String getRetCtxScrF() {
        return retCtxScrF;
    }

    @Override
    public void setRetCtxScrF(String retCtxScrF) {
        this.retCtxScrF = retCtxScrF;
    }
}

package de.talnolor.data.stationboard;

import android.support.annotation.NonNull;

import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.ItemList;
import de.talnolor.data.Remark;
import de.talnolor.data.StationBoardDetails;
import de.talnolor.data.StationBoardItem;
import de.talnolor.data.callback.DetailsCallback;
import de.talnolor.data.impl.RemarkImpl;
import de.talnolor.data.impl.RemarkList;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyRemark;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_StationBoard;
import de.talnolor.tasks.TaskFactory;

/**
 * Exposes one journey of a station board service result as a board item. The arrival flag decides
 * which direction getter returns the journey's direction text and is passed to the details object.
 * Problem state, remarks, date and position are all derived on each call from the journey and the
 * result's common data. The details are built once, in the constructor.
 */
public class StationBoardEntry extends StationBoardBase implements StationBoardItem {

    private boolean arrival;
    private StationBoardDetails details;

    StationBoardEntry(HCIResult res, int resIdx, int jnyIdx, boolean arrival) {
        // Takes the service result at resIdx, casts it to a station board result and then picks
        // the journey at jnyIdx. A wrong type throws a ClassCastException, and a bad index throws
        // an IndexOutOfBoundsException.
        this((HCIServiceResult_StationBoard) ((HCIServiceResultFrame) res.getSvcResL().get(resIdx)).getRes(), jnyIdx, arrival);
    }

    private StationBoardEntry(@NonNull HCIServiceResult_StationBoard res, int jnyIdx, boolean arrival) {
        super((HCIJourney) res.getJnyL().get(jnyIdx), res.getCommon());

        this.arrival = arrival;
        // Runs after the super constructor, so the common and jny fields it passes are already
        // set.
        this.details = new StationBoardDetailsImpl(common, jny, arrival);
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        // Returns CANCEL if getDInR or getAOutR is false, or if getDCncl or getACncl is true.
        // Otherwise it returns CANCEL if the journey's getIsCncl is true, and INTIME in all other
        // cases.
        if (!jny.getStbStop().getDInR() || !jny.getStbStop().getAOutR() || jny.getStbStop().getDCncl() || jny.getStbStop().getACncl()) {
            return TalnolorDataTypes.ProblemState.CANCEL;
        } else {
            if (jny.getIsCncl()) {
                return TalnolorDataTypes.ProblemState.CANCEL;
            } else {
                return TalnolorDataTypes.ProblemState.INTIME;
            }
        }
    }

    @Override
    public String getDirectionText() {
        // For an arrival board this returns null, and getAltDirectionText returns the text
        // instead. Exactly one of the two getters returns the text.
        return arrival ? null : jny.getDirTxt();
    }

    @Override
    public String getAltDirectionText() {
        return arrival ? jny.getDirTxt() : null;
    }

    @Override
    public void load(TaskFactory factory, DetailsCallback callback) {
        factory.create(false, this, callback).execute();
    }

    @Override
    public ItemList<Remark> getRemarks() {
        RemarkList<Remark> remarks = new RemarkList<>();
        for (HCIJourneyRemark remark : jny.getRemL()) {
            // Each journey remark is resolved through its index into the common remark list. Only
            // type A remarks are kept, with their code, text and priority.
            HCIRemark r = TimeUtils2.findRemark(common.getRemL(), remark.getRemX());
            if (r.getType() == HCIRemarkType.A) {
                remarks.add(new RemarkImpl(r.getCode(), r.getTxtN(), r.getPrio().intValue()));
            }
        }
        return remarks;
    }

    @Override
    public StationBoardDetails getDetails() {
        return details;
    }

    @Override
    public DateTime getDate() {
        return TimeUtils2.toDateTime(jny.getDate());
    }

    @Override
    public GeoPoint getPosition() {
        // Returns null without a position. Note that GeoPoint receives the y value first and the x
        // value second.
        return jny.getPos() == null ? null : new GeoPoint(jny.getPos().getY().intValue(), jny.getPos().getX().intValue());
    }

}

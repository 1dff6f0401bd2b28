/*
 * Carries a Date and a return-date flag, both changeable through setters after construction.
 */
package be.ralvorio.ilisa.events;

import java.util.Date;

public class SelectDateEvent {

    /**
     * The constructor, the only one here, always overwrites this false initializer.
     */
    private boolean mReturnDate = false;

    private Date mDate;

    public SelectDateEvent(boolean mReturnDate, Date date) {
        this.mReturnDate = mReturnDate;
        this.mDate = date;
    }

    public Date getDate() {
        return mDate;
    }

    public boolean isReturnDate() {
        return mReturnDate;
    }

    public void setDate(Date date) {
        this.mDate = date;
    }

    public void setReturnDate(boolean returnDate) {
        this.mReturnDate = returnDate;
    }
}

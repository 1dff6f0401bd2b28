/*
 * Holds one string, returned by getFragmentTagName exactly as the constructor received it.
 */
package be.ralvorio.ilisa.events;

public class DismissTicketEvent {

    private String mFragmentName;

    public DismissTicketEvent(String messages) {
        this.mFragmentName = messages;
    }

    public String getFragmentTagName() {
        return mFragmentName;
    }
}

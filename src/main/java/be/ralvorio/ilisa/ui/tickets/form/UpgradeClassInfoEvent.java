/*
 * Empty event type: the instance itself is the signal and carries no data.
 */
package be.ralvorio.ilisa.ui.tickets.form;

public class UpgradeClassInfoEvent
{


    public UpgradeClassInfoEvent()
    {
    }
}

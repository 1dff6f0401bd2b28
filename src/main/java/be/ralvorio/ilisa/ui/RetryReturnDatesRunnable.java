/*
 * Re-requests the possible return dates for the owning activity's current ticket, reading its
 * product id and backend date only when run.
 */
package be.ralvorio.ilisa.ui;

import be.ralvorio.ilisa.service.TicketService;

class RetryReturnDatesRunnable implements Runnable {
	final TicketsActivity owner;
	RetryReturnDatesRunnable(TicketsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		TicketService.onGetPossibleReturnDatesMilan(owner.getApplicationContext(),
				String.valueOf(owner.mTicket.getMilanProduct().getProductId()),
				owner.mTicket.getDateForBackend());
	}
}

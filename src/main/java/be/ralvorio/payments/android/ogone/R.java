package be.ralvorio.payments.android.ogone;

public final class R {
	private R() {
	}
}

package app.melvenix;

public final class ResetRunnable implements Runnable {
	public final int kind;
	public final CheckLoopController owner;

	public ResetRunnable(final CheckLoopController owner, final int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Kind 0 always retries; any other kind retries only while an answer is still awaited,
		// clearing the flag so that it runs once.
		switch (kind) {
		case 0:
			owner.retry();
			break;
		default:
			if (owner.waitingForAnswer) {
				owner.waitingForAnswer = false;
				owner.retry();
			}
		}
	}
}

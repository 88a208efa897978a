package app.melvenix;

public final class ResetRunnable implements Runnable {
	public final int kind;
	public final AdLoopController owner;

	public ResetRunnable(final AdLoopController owner, final int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Kind 0 always retries; any other kind retries only if a pending review is still flagged,
		// clearing the flag so that it runs once.
		switch (kind) {
		case 0:
			owner.retry();
			break;
		default:
			if (owner.reviewRequested) {
				owner.reviewRequested = false;
				owner.retry();
			}
		}
	}
}

package app.connectivity;

import de0.l_2;
import de0.m_2;

import kotlin.coroutines.Continuation;

public abstract interface ReadinessCheck
{
	/**
	 * Suspends: returns the Boolean, or the coroutine suspension marker and resumes later through
	 * continuation.
	 */
	@m_2
	public abstract Object isReady(@l_2 Continuation<? super Boolean> continuation);
}

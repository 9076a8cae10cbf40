/*
 * Runs a coroutine block at once on the calling thread, with the completion's thread context
 * installed only during the call. If the block throws, the completion resumes with a failure; a
 * plain return resumes it with that value. The suspended marker leaves resumption to whatever the
 * block suspended on.
 */
package app.coroutines;

import continuations.Continuation;
import continuations.CoroutineContext;

import dispatch.ThreadContextUtils;

import functions.Function2;

import intrinsics.IntrinsicsKt;

import lang.Result;
import lang.ResultKt;

import probes.DebugProbes;

import typeutils.TypeIntrinsics;

public final class UndispatchedCoroutines {

	public static final <R, T> void startUndispatched(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> completion) {
		Continuation probeCompletion = DebugProbes.probeCoroutineCreated(completion);
		Object result;
		try {

			CoroutineContext context = completion.getContext();
			Object oldValue = ThreadContextUtils.updateThreadContext(context, (Object)null);

			try {
				result = ((Function2) TypeIntrinsics.asFunctionOfArity(block, 2)).invoke(receiver, probeCompletion);
			} finally {
				// Restored in finally, so a throwing block still leaves the thread context as it
				// was.
				ThreadContextUtils.restoreThreadContext(context, oldValue);
			}
		} catch (Throwable e) {
			Result.ResultCompanion companion = Result.Companion;
			Object failure = Result.of(ResultKt.createFailure(e));
			probeCompletion.resumeWith(failure);
			return;
		}

		if (result != IntrinsicsKt.getCoroutineSuspended()) {
			Object success = Result.of(result);
			probeCompletion.resumeWith(success);
		}
	}
}

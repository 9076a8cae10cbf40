/*
 * Starts coroutines by a cancellable, intercepted resume with a Unit result, so the first step
 * runs through the continuation's dispatcher. Any throwable raised while creating or resuming is
 * reported by resuming the fatal completion with a failure, and is then rethrown.
 */
package app.coroutines;

import continuations.Continuation;

import dispatch.DispatchedContinuation;

import functions.Function1;
import functions.Function2;

import intrinsics.IntrinsicsKt;

import lang.Result;
import lang.ResultKt;
import lang.Unit;

public final class CoroutineStarters {

	public static final void startCancellable(Continuation<? super Unit> continuation, Continuation<?> fatalCompletion) {
		try {
			// Intercepting wraps the continuation so that the resume goes through its dispatcher
			// instead of running inline.
			Continuation completion = IntrinsicsKt.intercepted(continuation);
			Unit unit = Unit.INSTANCE;
			Result.ResultCompanion companion = Result.Companion;
			Object result = Result.of(unit);
			DispatchedContinuation.resumeCancellableWithDefault(completion, result, (Function1)null, 2, (Object)null);
		} catch (Throwable e) {
			resumeWithException(fatalCompletion, e);
		}
	}

	public static final <R, T> void startCancellableWithReceiver(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> fatalCompletion, Function1<? super Throwable, Unit> onCancellation) {
		try {
			// The block is bound to its receiver with fatalCompletion as its completion, then
			// intercepted as in startCancellable.
			Continuation completion = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, fatalCompletion));
			Unit unit = Unit.INSTANCE;
			Result.ResultCompanion companion = Result.Companion;
			Object result = Result.of(unit);
			// onCancellation is passed through and may be null, as the default-argument form
			// leaves it.
			DispatchedContinuation.resumeCancellableWith(completion, result, onCancellation);
		} catch (Throwable e) {
			resumeWithException(fatalCompletion, e);
		}
	}

	// Default-argument form: bit 4 of the mask leaves onCancellation unset
	public static void startCancellableWithReceiverDefault(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object unused) {
		if ((mask & 4) != 0) {
			onCancellation = null;
		}

		startCancellableWithReceiver(block, receiver, completion, onCancellation);
	}

	// Resumes the completion with the failure, then rethrows it unchecked
	private static final void resumeWithException(Continuation<?> completion, Throwable exception) {
		try {
			Result.ResultCompanion companion = Result.Companion;
			Object failure = ResultKt.createFailure(exception);
			Object result = Result.of(failure);
			completion.resumeWith(result);
			throw exception;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * The unchecked cast to an inferred type parameter lets a checked throwable escape without a
	 * throws clause. The declared return is never reached and exists only so callers can write
	 * throw.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

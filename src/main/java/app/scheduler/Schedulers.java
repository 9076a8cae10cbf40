package app.scheduler;

import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Scheduler;

import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;

/**
 * Process-wide scheduler instances. Each one except trampolineScheduler is created through
 * RxJavaPlugins from a supplier, and each getter passes it through RxJavaPlugins again on every
 * call.
 */
public final class Schedulers {

	static final Scheduler ioScheduler = RxJavaPlugins.initIoScheduler(new IoSupplier());
	static final Scheduler computationScheduler = RxJavaPlugins.initComputationScheduler(new ComputationSupplier());
	static final Scheduler singleScheduler = RxJavaPlugins.initSingleScheduler(new SingleSupplier());
	/**
	 * This one is TrampolineScheduler.instance() itself and does not go through RxJavaPlugins.
	 */
	static final Scheduler trampolineScheduler = TrampolineScheduler.instance();
	static final Scheduler newThreadScheduler = RxJavaPlugins.initNewThreadScheduler(new TrampolineSupplier());

	public static Scheduler getComputationScheduler() {
		return RxJavaPlugins.onComputationScheduler(computationScheduler);
	}

	public static Scheduler getSingleScheduler() {
		return RxJavaPlugins.onSingleScheduler(singleScheduler);
	}

	static final class IoSupplier implements Callable<Scheduler> {
		@Override public Scheduler call() {
			return IoHolder.instance;
		}
	}

	static final class ComputationSupplier implements Callable<Scheduler> {
		@Override public Scheduler call() {
			return ComputationHolder.instance;
		}
	}

	static final class SingleSupplier implements Callable<Scheduler> {
		@Override public Scheduler call() {
			return SingleHolder.instance;
		}
	}

	static final class TrampolineSupplier implements Callable<Scheduler> {
		@Override public Scheduler call() {
			return TrampolineHolder.instance;
		}
	}

	/**
	 * Holder classes load only when a supplier's call() first touches them. A scheduler is
	 * therefore built only if RxJavaPlugins invokes its supplier.
	 */
	static final class ComputationHolder {
		static final Scheduler instance = new ComputationScheduler();
	}

	static final class IoHolder {
		static final Scheduler instance = new IoScheduler();
	}

	static final class SingleHolder {
		static final Scheduler instance = new SingleScheduler();
	}

	static final class TrampolineHolder {
		static final Scheduler instance = new NewThreadScheduler();
	}
}

package rx.schedule;

import java.util.concurrent.atomic.AtomicReference;

import o8.j_2;
import o8.k_2;
import o8.l_2;
import o8.m_2;

import u8.e_2;

public final class ObservableResumeNext<T> extends k_2<T> {
    final m_2<? extends T> source;
    final j_2 scheduler;

    public ObservableResumeNext(m_2<? extends T> source, j_2 scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    protected void d(l_2<? super T> observer) {
        ResumeNextObserver resumeNextObserver = new ResumeNextObserver(observer, this.source);
        // Downstream receives the disposable before scheduling, so it can dispose before the
        // source subscription runs.
        observer.c(resumeNextObserver);
        r8.b_2 disposable = this.scheduler.b(resumeNextObserver);
        // Stored in task so that e() can also cancel the scheduled subscription.
        resumeNextObserver.task.a(disposable);
    }

    static final class ResumeNextObserver<T> extends AtomicReference<r8.b_2> implements l_2<T>, r8.b_2, Runnable {
        final e_2 task;
        final l_2<? super T> downstream;
        final m_2<? extends T> source;

        ResumeNextObserver(l_2<? super T> downstream, m_2<? extends T> source) {
            this.downstream = downstream;
            this.source = source;
            this.task = new e_2();
        }

        @Override
        public void e() {
            // Disposes both the upstream reference and the scheduled subscription.
            u8.b_2.g(this);
            this.task.e();
        }

        @Override
        public void a(T t) {
            this.downstream.a(t);
        }

        @Override
        public void c(r8.b_2 disposable) {
            u8.b_2.p(this, disposable);
        }

        @Override
        public void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public void run() {
            // Subscribes to source on the scheduler's thread; events then pass straight to
            // downstream.
            this.source.a(this);
        }
    }
}

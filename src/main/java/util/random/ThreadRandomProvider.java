/*
 * Returns the calling thread's ThreadLocalRandom from c(), after passing it to i_2.d with the
 * label "current()". Each thread gets its own instance, so the result should not be shared across
 * threads.
 */
package util.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import y9.i_2;
import z9.a_2;

public final class ThreadRandomProvider extends a_2 {
    @Override
    public Random c() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        i_2.d(current, "current()");
        return current;
    }
}

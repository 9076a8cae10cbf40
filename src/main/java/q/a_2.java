/*
 * Keeps sparse float coefficients keyed by each variable's index p, as a singly linked list in
 * three parallel arrays. f holds the keys, h the values and g the next-slot links; i is the head
 * slot, and -1 ends the list. Inserts keep the keys in ascending order. Freed slots are marked
 * with key -1 and reused before the arrays, which start at 8 slots, are doubled. Each add or
 * removal updates the variable's counter z and its link to row b, and j substitutes another row's
 * entries for one variable.
 */
package q;

import java.util.Arrays;

public class a_2 implements b_2.a_2 {
    /**
     * Values closer to zero than this epsilon are treated as zero.
     * @see #h(i_2, float, boolean)
     */
    private static float l = 1E-3f;

    /**
     * The number of live entries. Every traversal stops after this many steps as well as at -1.
     */
    int a = 0;
    /**
     * The current array capacity, doubled on growth.
     */
    private int d = 8;
    /**
     * Only cleared, in d, when the removed variable is this one.
     */
    private i_2 e = null;
    private int[] f = new int[d];
    private int[] g = new int[d];
    private float[] h = new float[d];

    /**
     * The head slot, or -1 when the list is empty.
     */
    private int i = -1;
    /**
     * While k is false, this is the highest slot used, so j + 1 is the next fresh slot. Once k is
     * true, it holds the most recently freed slot, which is tried first.
     */
    private int j = -1;
    /**
     * Set once fresh slots run out at the end of the arrays. Cleared again when they grow.
     */
    private boolean k = false;

    private final b_2 b;
    protected final c_2 c;

    a_2(b_2 arrayRow, c_2 linearSystem) {
        this.b = arrayRow;
        this.c = linearSystem;
    }

    @Override
    public final void a(i_2 variable, float value) {
        if (value == 0) {
            d(variable, true);
            return;
        }
        // An empty list always starts again at slot 0.
        if (i == -1) {
            // first value..
            i = 0;
            h[0] = value;
            f[0] = variable.p;
            g[0] = -1;
            variable.z++;
            variable.e(b);
            a++;
            if (!k) {
                j++;
                if (j >= f.length) {
                    k = true;
                    j = f.length - 1;
                }
            }
            return;
        }

        int current = i;
        int previous = -1;
        // previous ends at the last node whose key is below p, so the new node is linked right
        // after it. For example, with keys 2 -> 5 and p = 4, previous is the node with key 2 and
        // the list becomes 2 -> 4 -> 5.
        for (int count = 0; current != -1 && count < a; count++) {
            if (f[current] == variable.p) {
                h[current] = value;
                return;
            }
            if (f[current] < variable.p) {
                previous = current;
            }
            current = g[current];
        }

        // Slot choice: first the next fresh slot, or the freed slot j once k is set. Otherwise it
        // falls through to a scan or to growth.
        int idx = j + 1;
        if (k) {
            if (f[j] == -1) {
                idx = j;
            } else {
                idx = f.length;
            }
        }
        // Fresh slots are used up, but fewer than capacity are live, so the first slot whose key
        // is -1 is taken.
        if (idx >= f.length && a < f.length) {
            for (int n = 0; n < f.length; n++) {
                if (f[n] == -1) {
                    idx = n;
                    break;
                }
            }
        }
        // Growth: the new node goes at the old length. For example, 8 slots become 16, idx is 8,
        // and j becomes 7 and then 8 below.
        if (idx >= f.length) {
            idx = f.length;
            d *= 2;
            k = false;
            j = idx - 1;
            h = Arrays.copyOf(h, d);
            f = Arrays.copyOf(f, d);
            g = Arrays.copyOf(g, d);
        }
        f[idx] = variable.p;
        h[idx] = value;

        // This splices after previous, or makes the node the new head when every existing key is
        // greater.
        if (previous != -1) {
            g[idx] = g[previous];
            g[previous] = idx;
        } else {
            g[idx] = i;
            i = idx;
        }
        variable.z++;
        variable.e(b);
        a++;
        if (!k) {
            j++;
        }
        if (a >= f.length) {
            k = true;
        }
        if (j >= f.length) {
            k = true;
            j = f.length - 1;
        }
    }

    @Override
    public i_2 c(int index) {
        int current = i;
        for (int count = 0; current != -1 && count < a; count++) {
            if (count == index) {
                return c.d[f[current]];
            }
            current = g[current];
        }
        return null;
    }

    @Override
    public final void clear() {
        int current = i;
        for (int count = 0; current != -1 && count < a; count++) {
            i_2 v = c.d[f[current]];
            if (v != null) {
                v.k(this.b);
            }
            current = g[current];
        }
        i = -1;
        j = -1;
        k = false;
        a = 0;
    }

    @Override
    public final float d(i_2 variable, boolean removeFromDefinition) {
        if (e == variable) {
            e = null;
        }
        if (i == -1) {
            return 0;
        }
        int current = i;
        int previous = -1;
        for (int count = 0; current != -1 && count < a; count++) {
            if (f[current] == variable.p) {
                if (current == i) {
                    i = g[current];
                } else {
                    g[previous] = g[current];
                }
                if (removeFromDefinition) {
                    variable.k(this.b);
                }
                variable.z--;
                a--;
                f[current] = -1;
                // Once fresh slots are exhausted, the freed slot becomes the next insert target.
                if (k) {
                    j = current;
                }
                return h[current];
            }
            previous = current;
            current = g[current];
        }
        return 0;
    }

    @Override
    public boolean e(i_2 variable) {
        if (i == -1) {
            return false;
        }
        int current = i;
        for (int count = 0; current != -1 && count < a; count++) {
            if (f[current] == variable.p) {
                return true;
            }
            current = g[current];
        }
        return false;
    }

    @Override
    public void f() {
        int current = i;
        for (int count = 0; current != -1 && count < a; count++) {
            h[current] *= -1;
            current = g[current];
        }
    }

    @Override
    public float g(int index) {
        int current = i;
        for (int count = 0; current != -1 && count < a; count++) {
            if (count == index) {
                return h[current];
            }
            current = g[current];
        }
        return 0;
    }

    @Override
    public void h(i_2 variable, float value, boolean readToDefinition) {
        if (value > -l && value < l) {
            return;
        }
        if (i == -1) {
            i = 0;
            h[0] = value;
            f[0] = variable.p;
            g[0] = -1;
            variable.z++;
            variable.e(b);
            a++;
            if (!k) {
                j++;
                if (j >= f.length) {
                    k = true;
                    j = f.length - 1;
                }
            }
            return;
        }

        int current = i;
        int previous = -1;
        for (int count = 0; current != -1 && count < a; count++) {
            if (f[current] == variable.p) {
                float newValue = h[current] + value;
                if (newValue > -l && newValue < l) {
                    newValue = 0;
                }
                h[current] = newValue;
                if (newValue == 0) {
                    if (current == i) {
                        i = g[current];
                    } else {
                        g[previous] = g[current];
                    }
                    if (readToDefinition) {
                        variable.k(b);
                    }
                    if (k) {
                        j = current;
                    }
                    variable.z--;
                    a--;
                }
                return;
            }
            if (f[current] < variable.p) {
                previous = current;
            }
            current = g[current];
        }

        // Same slot choice and growth as in a.
        int idx = j + 1;
        if (k) {
            if (f[j] == -1) {
                idx = j;
            } else {
                idx = f.length;
            }
        }
        if (idx >= f.length && a < f.length) {
            for (int n = 0; n < f.length; n++) {
                if (f[n] == -1) {
                    idx = n;
                    break;
                }
            }
        }
        if (idx >= f.length) {
            idx = f.length;
            d *= 2;
            k = false;
            j = idx - 1;
            h = Arrays.copyOf(h, d);
            f = Arrays.copyOf(f, d);
            g = Arrays.copyOf(g, d);
        }
        f[idx] = variable.p;
        h[idx] = value;

        if (previous != -1) {
            g[idx] = g[previous];
            g[previous] = idx;
        } else {
            g[idx] = i;
            i = idx;
        }
        variable.z++;
        variable.e(b);
        a++;
        if (!k) {
            j++;
        }
        if (j >= f.length) {
            k = true;
            j = f.length - 1;
        }
    }

    @Override
    public final float i(i_2 variable) {
        int current = i;
        for (int count = 0; current != -1 && count < a; count++) {
            if (f[current] == variable.p) {
                return h[current];
            }
            current = g[current];
        }
        return 0;
    }

    @Override
    public float j(b_2 definition, boolean removeFromDefinition) {
        float value = i(definition.a);
        d(definition.a, removeFromDefinition);
        b_2.a_2 rowVariables = definition.e;
        int count = rowVariables.b();
        for (int n = 0; n < count; n++) {
            i_2 variable = rowVariables.c(n);
            float amount = rowVariables.i(variable);
            h(variable, amount * value, removeFromDefinition);
        }
        return value;
    }

    @Override
    public void k(float amount) {
        int current = i;
        for (int count = 0; current != -1 && count < a; count++) {
            h[current] /= amount;
            current = g[current];
        }
    }

    @Override
    public String toString() {
        String str = "";
        int count = 0;
        int current = i;
        while (current != -1 && count < a) {
            str += " -> ";
            str += h[current] + " : ";
            str += c.d[f[current]];
            current = g[current];
            count++;
        }
        return str;
    }

    @Override
    public int b() {
        return a;
    }
}

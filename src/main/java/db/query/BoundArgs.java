/*
 * Pairs two objects, owner and payload, and reads them as different types depending on which
 * interface method is called; each constructor fills them for one use. As a SqlStatement, owner is
 * the SQL string and payload is the argument array bound by bindArgs. The other methods cast the
 * pair for listener dispatch, task cleanup and splitting.
 */
package db.query;

import binding.ArgumentBinder;

import com.google.android.gms.internal.ads.bg0;
import com.google.android.gms.internal.ads.bj1;
import com.google.android.gms.internal.ads.ej1;
import com.google.android.gms.internal.ads.h51;
import com.google.android.gms.internal.ads.jq1;
import com.google.android.gms.internal.ads.kk0;
import com.google.android.gms.internal.ads.mp1;
import com.google.android.gms.internal.ads.qi1;
import com.google.android.gms.internal.ads.ri1;
import com.google.android.gms.internal.ads.rp1;
import com.google.android.gms.internal.ads.tp1;
import com.google.android.gms.internal.ads.xk;

import tasks.CompletionListener;
import tasks.PendingTask;
import tasks.TaskSource;

import java.util.Iterator;
import java.util.UUID;

public final class BoundArgs implements SqlStatement, qi1, kk0, CompletionListener {
    public final Object owner;
    public final Object payload;

    public BoundArgs(Object owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void a() {
        h51 target = (h51) this.owner;
        xk ad = (xk) this.payload;
        target.c.r3(ad);
    }

    @Override
    public final void bindArgs(ArgumentBinder binder) {
        Object[] args = (Object[]) this.payload;
        // A null argument array binds nothing.
        if (args != null) {
            // Bind indexes are 1-based
            int index = 1;
            // Example: {null, 3, "x", true} binds null at 1, 3L at 2, "x" at 3 and 1L at 4.
            for (int count = args.length; index <= count; ++index) {
                Object arg = args[index - 1];
                if (arg == null) {
                    binder.bindNull(index);
                }
                else if (arg instanceof byte[]) {
                    binder.bindBlob(index, (byte[]) arg);
                }
                else if (arg instanceof Float) {
                    // Float widens to double, and Integer, Short and Byte widen to long, so
                    // numbers reach the binder only through the double and long calls.
                    binder.bindDouble(index, (double) ((Float) arg));
                }
                else if (arg instanceof Double) {
                    binder.bindDouble(index, (double) ((Double) arg));
                }
                else if (arg instanceof Long) {
                    // bindLong takes the value first and the index second, unlike the other bind
                    // calls.
                    binder.bindLong((long) ((Long) arg), index);
                }
                else if (arg instanceof Integer) {
                    binder.bindLong((long) ((Integer) arg), index);
                }
                else if (arg instanceof Short) {
                    binder.bindLong((long) ((Short) arg), index);
                }
                else if (arg instanceof Byte) {
                    binder.bindLong((long) ((Byte) arg), index);
                }
                else if (arg instanceof String) {
                    binder.bindString(index, (String) arg);
                }
                else if (arg instanceof Boolean) {
                    // Booleans are bound as 1 or 0.
                    binder.bindLong(((boolean) ((Boolean) arg)) ? 1L : 0L, index);
                }
                else {
                    // Any other type, such as a Character, stops binding with
                    // IllegalArgumentException, and the arguments before it are already bound.
                    StringBuilder message = new StringBuilder();
                    message.append("Cannot bind ");
                    message.append(arg);
                    message.append(" at index ");
                    message.append(index);
                    message.append(" Supported types: null, byte[], float, double, long, int, short, byte, string");
                    throw new IllegalArgumentException(message.toString());
                }
            }

        }
    }

    @Override
    public final void onComplete(PendingTask task) {
        mp1 registry = (mp1) this.owner;
        TaskSource source = (TaskSource) this.payload;
        // The removal happens while holding the monitor of the owner's f field.
        synchronized (registry.f) {
            registry.e.remove(source);
        }
    }

    @Override
    public final void e(Object listener) {
        ri1 event = (ri1) this.owner;
        Throwable error = (Throwable) this.payload;
        ((ej1) listener).c((bj1) event.g, event.h, error);
    }

    @Override
    public final String getSql() {
        // Valid only for instances built with a String owner.
        return (String) this.owner;
    }

    public final Iterator split(CharSequence sequence) {
        return ((jq1) this.payload).b(this, sequence);
    }

    /**
     * owner becomes tp1.g, and payload becomes the strategy that split delegates to.
     */
    public BoundArgs(jq1 strategy) {
        tp1 trimmer = tp1.g;
        this.payload = strategy;
        this.owner = trimmer;
    }

    public BoundArgs(UUID id, byte[] data) {
        this.owner = id;
        this.payload = data;
    }

    /**
     * Wraps the matcher in a bg0 built with 4 and uses it as the strategy.
     */
    public static BoundArgs create(rp1 matcher) {
        return new BoundArgs(new bg0(4, matcher));
    }
}

/*
 * Builds safe-parcel bytes by hand and checks that the two creators rebuild values from them and
 * reject a wrong object header. It then checks a regex split iterator, and that the banner loader
 * reports failure through its callback.
 */
package app.signin;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Parcel;

import com.google.android.gms.internal.ads.rp1;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import adload.AdLoadCallback;
import adload.LoadError;
import adrequest.AdRequestParams;
import app.ads.BannerLoader;
import db.query.BoundArgs;

/** The dead first-commit paths that reach stand-ins: safe-parcel creators, the split, the banner load. */
@RunWith(RobolectricTestRunner.class)
public class StandInsTest {
    /** Writes a header with the size as the next int, to be filled by {@link #end}. */
    private static int begin(Parcel p, int id) {
        // The high half 0xFFFF means the size follows as its own int. The zero written next is
        // that placeholder, and the returned position is where the field body starts.
        p.writeInt(0xFFFF0000 | id);
        p.writeInt(0);
        return p.dataPosition();
    }

    private static void end(Parcel p, int start) {
        int at = p.dataPosition();
        // Steps back over the size placeholder and writes the body length; e.g. a body started at
        // 8 and ending at 20 gets size 12 at position 4.
        p.setDataPosition(start - 4);
        p.writeInt(at - start);
        p.setDataPosition(at);
    }

    private static Parcel rewound(Parcel p) {
        // Reading starts at the current position, which after writing is the end, so it is reset
        // to 0 first.
        p.setDataPosition(0);
        return p;
    }

    @Test
    public void creatorsRebuildValuesFromASafeParcel() {
        Parcel p = Parcel.obtain();
        int object = begin(p, 20293);
        // Short form: the high half holds the size 4 of the int that follows, the low half field
        // id 1.
        p.writeInt(4 << 16 | 1);
        p.writeInt(7);
        // An id-9 field sits between known fields; the later fields still read right, so the
        // creator skips it by its size.
        int unknown = begin(p, 9);
        p.writeString("skipped");
        end(p, unknown);
        p.writeInt(4 << 16 | 2);
        p.writeInt(-3);
        int intent = begin(p, 3);
        new Intent("act").putExtra("k", 5).writeToParcel(p, 0);
        end(p, intent);
        end(p, object);
        zaa resolved = (zaa) new ResolveResultCreator().createFromParcel(rewound(p));
        assertEquals(7, resolved.version);
        assertEquals(-3, resolved.code);
        assertEquals("act", resolved.intent.getAction());
        assertEquals(5, resolved.intent.getIntExtra("k", 0));

        Parcel q = Parcel.obtain();
        object = begin(q, 20293);
        int list = begin(q, 1);
        q.writeStringList(Arrays.asList("a", "", "b"));
        end(q, list);
        q.writeInt(2);
        end(q, object);
        zag strings = (zag) new StringListResultCreator().createFromParcel(rewound(q));
        assertEquals(Arrays.asList("a", "", "b"), strings.values);
        assertNull("size 0 gives null", strings.token);

        q.setDataPosition(0);
        q.writeInt(8 << 16 | 20292);
        assertThrows(BadParcelableException.class, () -> new StringListResultCreator().createFromParcel(rewound(q)));
    }

    @Test
    public void splitGivesThePiecesBetweenMatchesAndBannerLoadFails() {
        List<Object> pieces = new ArrayList<>();
        // Empty pieces are kept, the trailing one included, unlike String.split, which drops
        // trailing empty strings.
        Iterator it = BoundArgs.create(new rp1(Pattern.compile(", *"))).split("a, b,,c,");
        it.forEachRemaining(pieces::add);
        assertEquals(Arrays.asList("a", "b", "", "c", ""), pieces);

        // The one-element array lets the anonymous callback store its result; a non-null value
        // right after the call means the failure came synchronously.
        LoadError[] failed = new LoadError[1];
        BannerLoader.loadBanner(RuntimeEnvironment.getApplication(), new AdRequestParams(), new AdLoadCallback() {
            @Override
            public void onLoadFailed(LoadError error) {
                failed[0] = error;
            }
        });
        assertNotNull("told at once", failed[0]);
        assertTrue(failed[0].message, failed[0].message.contains("No ad network"));
    }
}

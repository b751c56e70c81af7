/*
 * Holds the consent flow's cached manifest strings and a set of record-matching helpers. The
 * consent tasks build it with an Activity, cast activityContext back to Activity, and store the ad
 * unit id in rawValue and the privacy policy URL in fallbackValue. fillMatches gathers records
 * into a fresh js1 through addMatch and then replaces cache with it. Those records come from
 * personalizedFlags, or else from rawValue, fallbackValue and defaultSet, while addMatch reads the
 * old cache for records the timeline lacks. findMatch and matchesRecord are static and use no
 * instance state.
 */
package ads.consent;

import android.app.Activity;

import com.google.android.gms.internal.ads.fs1;
import com.google.android.gms.internal.ads.gt1;
import com.google.android.gms.internal.ads.hs1;
import com.google.android.gms.internal.ads.jd0;
import com.google.android.gms.internal.ads.js1;
import com.google.android.gms.internal.ads.km1;
import com.google.android.gms.internal.ads.ks1;
import com.google.android.gms.internal.ads.lt1;
import com.google.android.gms.internal.ads.ng0;
import com.google.android.gms.internal.ads.qi0;
import com.google.android.gms.internal.ads.rm2;
import com.google.android.gms.internal.ads.zp1;

import java.io.Serializable;

public final class ConsentDataBuilder {
  public Serializable personalizedFlags;
  public Serializable cache;
  public rm2 defaultSet;
  public Object rawValue;
  public Object fallbackValue;
  public final Object activityContext;

  public ConsentDataBuilder(Activity activity) {
      activityContext = activity;
  }

  public ConsentDataBuilder(ng0 param) {
      activityContext = param;
      fs1 emptyList = hs1.h;
      personalizedFlags = gt1.k;
      cache = lt1.m;
  }

  public final void addMatch(js1 matches, rm2 record, qi0 timeline) {
      // A null record, such as an unset defaultSet, adds nothing.
      if(record == null) {
          return;
      }
      // A record whose a is found in timeline (index not -1) is paired with timeline itself.
      // Otherwise it falls back to the qi0 stored for it in the previous cache, and it is dropped
      // when none is stored.
      int index = timeline.a(record.a);
      if(index != -1) {
          matches.a(record, timeline);
      }
      else {
          qi0 cached = (qi0) ((ks1) this.cache).get(record);
          if(cached != null) {
              matches.a(record, cached);
          }
      }
  }

  /**
   * Returns the first record in ads that matchesRecord accepts for the current id. The fallback is
   * tried only when ads is empty, so a non-empty list with no match yields null.
   */
  public static rm2 findMatch(jd0 timeline, hs1 ads, rm2 fallback, ng0 params) {
      qi0 current = timeline.l();
      int index = timeline.b();
      // id is null when current.o() is true, so no record with a non-null a can match it.
      Object id = current.o() ? null : current.f(index);
      // The d and k calls run only when timeline.w() and current.o() are both false, and id has
      // already been read by then.
      if(!timeline.w() && !current.o()) {
          current.d(index, params, false);
          timeline.k();
          int ignored = km1.a;
      }

      int i = 0;
      while(i < ads.size()) {
          rm2 record = (rm2) ads.get(i);
          if(ConsentDataBuilder.matchesRecord(record, id, timeline.w(), timeline.c(), timeline.d())) {
              return record;
          }

          ++i;
      }

      // Example: with ads empty and fallback set, fallback is checked with the same arguments and
      // is either returned or nulled.
      if(!ads.isEmpty() || fallback == null) {
          return null;
      }

      if(!ConsentDataBuilder.matchesRecord(fallback, id, timeline.w(), timeline.c(), timeline.d())) {
          fallback = null;
      }

      return fallback;
  }

  public final void fillMatches(qi0 timeline) {
      js1 matches = new js1(4);
      hs1 flags = (hs1) this.personalizedFlags;
      if(!flags.isEmpty()) {
          int i;
          for(i = 0; i < flags.size(); ++i) {
              this.addMatch(matches, (rm2) flags.get(i), timeline);
          }

          // defaultSet is added only if flags does not already hold it, so it is not matched
          // twice.
          if(!flags.contains(this.defaultSet)) {
              this.addMatch(matches, this.defaultSet, timeline);
          }
      }
      else {
          this.addMatch(matches, (rm2) this.rawValue, timeline);
          // fallbackValue is added only when zp1.h rejects it against rawValue; defaultSet must
          // likewise be rejected against both before it is added.
          if(!zp1.h((rm2) this.fallbackValue, (rm2) this.rawValue)) {
              this.addMatch(matches, (rm2) this.fallbackValue, timeline);
          }

          if(!zp1.h(this.defaultSet, (rm2) this.rawValue)) {
              if(!zp1.h(this.defaultSet, (rm2) this.fallbackValue)) {
                  this.addMatch(matches, this.defaultSet, timeline);
                  this.cache = matches.b();
                  return;
              }
          }
      }

      // cache is replaced only after every addMatch call, because addMatch still reads the old
      // cache while matches is being built.
      this.cache = matches.b();
  }

  /**
   * Example: with hasNext true, windowIndex 2 and nextWindowIndex 5, a record whose a equals
   * mediaId and whose b is 2 and c is 5 matches. With hasNext false, a record matches only when b
   * and e are both -1.
   */
  public static boolean matchesRecord(rm2 record, Object mediaId, boolean hasNext, int windowIndex, int nextWindowIndex) {
      if(!record.a.equals(mediaId)) {
          return false;
      }
      int recordIndex = record.b;
      if(hasNext) {
          if(recordIndex != windowIndex) {
              return false;
          }
          if(record.c != nextWindowIndex) {
              return false;
          }
      }
      else if(recordIndex != -1 || record.e != -1) {
          return false;
      }

      return true;
  }
}

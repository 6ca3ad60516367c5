package com.igexin.push.g.b;

import java.util.concurrent.TimeUnit;

public abstract class h extends com.igexin.b.a.d.e {
   long d;

   public h(long delay) {
      this(0L, delay);
   }

   public h(long startTime, long delay) {
      super(5);
      long effectiveDelay = delay;
      if (startTime > 0L) {
         // shift the delay by the distance between the given start time and now
         effectiveDelay += startTime - System.currentTimeMillis();
      }

      this.d = effectiveDelay;
      this.a(effectiveDelay, TimeUnit.MILLISECONDS);
   }

   protected void e() {
   }

   protected abstract void a();

   public final void b_() {
      super.b_();
      this.a();
   }
}

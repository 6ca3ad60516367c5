/*
 * Repeating timer that records the current time in f.G on each run. When f.l is true it logs and
 * calls e.a().j().b(); otherwise it only re-arms itself. Its delay is read from j.a().b() at
 * construction and again on every re-arm.
 */
package com.igexin.push.g.b;

import com.igexin.push.core.e;
import com.igexin.push.core.j;

import java.util.concurrent.TimeUnit;

public class c extends h {
   private static c a;

   public c() {
      super(j.a().b());
      o = true;
   }

   public static c i() {
      if (a == null) {
         a = new c();
      }

      return a;
   }

   public final int b() {
      return -2147483642;
   }

   public void c() {
      super.c();
      // Re-arms after the base c() only when k is false.
      if (!k) {
         this.j();
      }
   }

   public void d() {
   }

   protected void a() {
      com.igexin.push.core.a.f.a().n();
      com.igexin.push.core.f.G = System.currentTimeMillis();
      if (com.igexin.push.core.f.l) {
         com.igexin.b.a.c.b.a("heartbeatReq");
         e.a().j().b();
      } else {
         com.igexin.b.a.c.b.a("HeartBeatTimerTask doTaskMethod isOnline = false, refresh wait time !!!!!!");
         this.j();
      }
   }

   public void k() {
   }

   public void j() {
      this.a(j.a().b(), TimeUnit.MILLISECONDS);
   }
}

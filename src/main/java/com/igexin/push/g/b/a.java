/*
 * Keeps a list of tasks and runs them on a timer. Each run, entered through b_() of the base h,
 * fires every task whose b() is true and stamps it with the current time, then re-arms itself for
 * 360000 ms (six minutes).
 */
package com.igexin.push.g.b;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class a extends h {
   private static a b;
   private List<d> a;

   private a() {
      // The first run waits 60000 ms, because h applies no start-time shift when the start time is
      // 0.
      super(60000L);
      o = true;
      this.a = new ArrayList();
   }

   public static a i() {
      if (b == null) {
         b = new a();
      }

      return b;
   }

   private void j() {
      this.a(360000L, TimeUnit.MILLISECONDS);
   }

   public int b() {
      return 0;
   }

   public boolean a(d task) {
      // Returns false and adds nothing for a task already in the list.
      return this.a != null && !this.a.contains(task) && this.a.add(task);
   }

   protected void a() {
      com.igexin.push.core.a.f.a().n();
      Iterator<d> iterator = this.a.iterator();

      while(iterator.hasNext()) {
         d task = iterator.next();
         if (task.b()) {
            task.a();
            task.a(System.currentTimeMillis());
         }
      }

      this.j();
      com.igexin.b.a.b.c.b().a(this);
   }
}

package com.igexin.push.g.b;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class a_2 extends h {
   private static a_2 b;
   private List<d> a;

   private a_2() {
      super(60000L);
      o = true;
      this.a = new ArrayList();
   }

   public static a_2 i() {
      if (b == null) {
         b = new a_2();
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

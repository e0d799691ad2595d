/*
 * Robolectric checks of CPApp: credit totals and the background records sum, the calendar-day rule
 * behind visit records, restarting the clock, Base64 image decoding and the Kotlin-to-Java class
 * mapping.
 */
package com.ralnevio.pay;

import static com.ralnevio.pay.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

import com.ralnevio.pay.model.TimestampHolder;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import reflect.ClassMappingKt;

@RunWith(RobolectricTestRunner.class)
public class CPAppTest {

    @Test
    public void addCreditKeepsTheTotalAndSumTaskAddsTheRows() {
        CPApp.getStore().addCredit(500L);
        CPApp.getStore().addCredit(250L);
        assertEquals(750L, (long) CPApp.getStore().getCredit());

        AtomicInteger sum = new AtomicInteger(-1);
        new CPApp.SumTask(sum::set).execute();
        // SumTask answers asynchronously, so the sum starts at -1 and is polled until it reaches
        // 500 plus 250.
        waitFor(() -> sum.get() == 750);
    }

    @Test
    public void aNewDayIsAnotherPastCalendarDateAndVisitsAddOneRecordADay() throws Exception {
        Calendar noon = Calendar.getInstance();
        noon.set(2026, Calendar.MARCH, 10, 12, 0, 0);
        CPApp.startTimer(noon.getTimeInMillis());
        long now = noon.getTimeInMillis() / 1000;
        // An hour earlier is the same date, a day earlier is a past date and a day later is a
        // future one, so only the middle call counts as a new day.
        assertFalse(CPApp.isNewDay(now - 3600));
        assertTrue(CPApp.isNewDay(now - 86400));
        assertFalse(CPApp.isNewDay(now + 86400));

        CPApp.addTimeRecord();
        CPApp.getStore().setTimestamp5List(CPApp.timeRecords);
        // With today already stored, the second call adds nothing.
        CPApp.addTimeRecord();
        assertEquals(1, CPApp.timeRecords.size());

        ArrayList<TimestampHolder> yesterday = new ArrayList<>();
        yesterday.add(new TimestampHolder(now - 86400));
        CPApp.getStore().setTimestamp5List(yesterday);
        // timeRecords gets yesterday plus today, but the store keeps one entry until a caller
        // saves the list, as ApiScreen does.
        CPApp.addTimeRecord();
        assertEquals(2, CPApp.timeRecords.size());
        assertEquals(1, CPApp.getStore().getTimestamp5List().size());

        // A second start (the splash opened again) leaves one clock ticking once a second.
        CPApp.startTimer(noon.getTimeInMillis());
        Thread.sleep(2500);
        // With two clocks ticking, 2.5 s would add four or five seconds, and the bound of 2 rules
        // that out.
        assertTrue(CPApp.getElapsedSeconds() - now <= 2);
    }

    @Test
    public void decodeImageGivesABitmapOrNull() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);

        assertEquals(4, CPApp.decodeImage(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)).getWidth());
        // "a" is not a decodable image, so null comes back rather than an exception.
        assertNull(CPApp.decodeImage("a"));
        assertNull(CPApp.decodeImage(null));
    }

    @Test
    public void getJavaClassBoxesPrimitives() {
        // A primitive Kotlin class maps to its boxed Java class, and a reference class maps to
        // itself.
        assertEquals(Integer.class, ClassMappingKt.getJavaClass(JvmClassMappingKt.getKotlinClass(int.class)));
        assertEquals(String.class, ClassMappingKt.getJavaClass(JvmClassMappingKt.getKotlinClass(String.class)));
    }
}

/*
 * Gives the current UTC time and counts whole days and weeks from three reference dates: the
 * Modified Julian Date origin, the GPS origin and the BeiDou origin. Each no-argument method
 * passes LocalDate.now(), in the JVM default zone, to its dated overload. Every week count is the
 * day count divided by 7.
 */
package cn.ixvatia.industry.gnss;

import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Date;

public class GnssTimeSystemHelper {

  public static final LocalDate MjdCorrectDate = LocalDate.of(1858, 11, 17);

  public static final LocalDate GpsCorrectDate = LocalDate.of(1980, 1, 6);

  public static final LocalDate BdCorrectDate = LocalDate.of(2006, 1, 1);

  public static final LocalDateTime Jason3StartTime = LocalDateTime.of(2016, 2,
      7, 12, 30, 13);

  public static final int Jason3RepeatInterval = 856713;

  /**
   * 计算UTC时间
   * 
   * @return
   */
  public static LocalDateTime calcUTCTime() {
    return LocalDateTime.now(Clock.systemUTC());
  }

  /**
   * 计算UTC日期
   * @return
   */
  public static Date calcUTCDate() {
    // Reads the UTC wall-clock time at offset UTC, which gives back the current instant as a Date.
    return Date.from(calcUTCTime().atZone(ZoneOffset.UTC).toInstant());
  }

  /**
   * 计算儒略日（约简儒略日, MJD）
   * 
   * @return
   */
  public static int calcMjdDay() {
    return calcMjdDay(LocalDate.now());
  }

  /**
   * Epoch-day difference: 1858-11-24 gives 7, which is week 1. Earlier dates give negative days,
   * and the integer division truncates toward zero, so day -3 is week 0.
   */
  public static int calcMjdDay(LocalDate date) {
    return (int) (date.toEpochDay() - MjdCorrectDate.toEpochDay());
  }

  /**
   * 计算GPS天（从 1980/1/6日 开始计算）
   * 
   * @return
   */
  public static int calcGpsDay() {
    return calcGpsDay(LocalDate.now());
  }

  public static int calcGpsDay(LocalDate date) {
    // For example, 1980-01-13 gives GPS day 7, week 1.
    return (int) (date.toEpochDay() - GpsCorrectDate.toEpochDay());
  }

  /**
   * 计算BD天
   * 
   * @return
   */
  public static int calcBdDay() {
    return calcBdDay(LocalDate.now());
  }

  public static int calcBdDay(LocalDate date) {
    // For example, 2006-01-08 gives BeiDou day 7, week 1.
    return (int) (date.toEpochDay() - BdCorrectDate.toEpochDay());
  }

  /**
   * 计算儒略周
   * 
   * @return
   */
  public static int calcMjdWeek() {
    return calcMjdWeek(LocalDate.now());
  }

  public static int calcMjdWeek(LocalDate date) {
    return calcMjdDay(date) / 7;
  }

  /**
   * 计算GPS周（从 1980/1/6日 开始计算）
   * @return
   */
  public static int calcGpsWeek() {
    return calcGpsWeek(LocalDate.now());
  }

  public static int calcGpsWeek(LocalDate date) {
    return calcGpsDay(date) / 7;
  }

  /**
   * 计算BD周
   * @return
   */
  public static int calcBdWeek() {
    return calcBdWeek(LocalDate.now());
  }

  public static int calcBdWeek(LocalDate date) {
    return calcBdDay(date) / 7;
  }

}

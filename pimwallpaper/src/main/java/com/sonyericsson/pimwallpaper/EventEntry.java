package com.sonyericsson.pimwallpaper;

/**
 * One agenda row: an occurrence's start and end times and its summary.
 */
final class EventEntry
{
  long start;
  long end;
  String summary;

  EventEntry(long start, long end, String summary) {
    this.start = start;
    this.end = end;
    this.summary = summary;
  }
}

/*
 * Orders tasks for the list: period-0 tasks come before periodic ones, each group is ordered by
 * its own rules, and a reverse name comparison breaks any remaining tie. The raw Comparator casts
 * both arguments to Task, so any other element type throws ClassCastException.
 */
package com.velroza.regularly;

import java.util.Comparator;

import org.joda.time.LocalDateTime;

/**
 * Task order with unscheduled tasks (period 0) first, then by progress, then by next due, ties
 * broken by name in reverse.
 */
public class OverdueComparator implements Comparator {
    /**
     * Fixed at construction so every comparison within one sort measures progress against the same
     * instant.
     */
    private LocalDateTime now;

    @Override
    public int compare(Object a, Object b) {
        return compareTasks((Task) a, (Task) b);
    }

    public OverdueComparator(LocalDateTime now) {
        this.now = now;
    }

    public int compareTasks(Task a, Task b) {
        int result = -1;
        if (a.getPeriod() == 0) {
            if (b.getPeriod() == 0) {
                if (a.getLastPerformed() == null) {
                    if (b.getLastPerformed() == null) {
                        // Neither task has been performed: the later-created task sorts first,
                        // because b is compared to a.
                        result = b.getCreated().compareTo(
                                a.getCreated());
                    } else {
                        // A never-performed period-0 task precedes one that has been performed.
                        result = -1;
                    }
                } else {
                    if (b.getLastPerformed() == null) {
                        result = 1;
                    } else {
                        // Both have been performed: the more recently performed task sorts first.
                        result = b.getLastPerformed().compareTo(
                                a.getLastPerformed());
                    }
                }
            } else {
                result = -1;
            }
        } else {
            if (b.getPeriod() == 0) {
                result = 1;
            } else {
                // Put the most overdue ones on top
                result = Double.compare(a.getProgressAt(now),
                        b.getProgressAt(now));
                // Equal progress falls back to the next due date, later date first because the
                // operands are swapped.
                if (result == 0) {
                    result = b.getNextDue().compareTo(a.getNextDue());
                }
            }
        }
        // Reached from any branch that gave 0, such as equal creation times; for names "Alpha" and
        // "Beta", b.getName().compareTo(a.getName()) is positive, so "Beta" sorts before "Alpha".
        if (result == 0) {
            // If all else fails, compare by name
            result = b.getName().compareTo(a.getName());
        }
        return result;
    }
}

package com.velroza.regularly;

import java.util.Comparator;

import org.joda.time.LocalDateTime;

/**
 * A comparator to sort tasks by next due date, then by progress, then by name in
 * reverse.
 */
public class DueDateComparator implements Comparator {
	private LocalDateTime now;

	public DueDateComparator(LocalDateTime now) {
		this.now = now;
	}

	/**
	 * This is a raw Comparator, and both arguments must be Task.
	 */
	public int compare(Object ta, Object tb) {
		return compareTasks((Task) ta, (Task) tb);
	}

	/**
	 * Periodless tasks sort before periodic ones, and equal scores fall back to reverse name
	 * order. Score starts at -1, which is what remains when a periodless task a was never done but
	 * b was.
	 */
	public int compareTasks(Task a, Task b) {
		int score = -1;
		// A negative result puts a first. A periodless task always comes before a periodic one.
		if (a.getPeriod() == 0) {
			if (b.getPeriod() != 0) {
				score = -1;
			} else {
				if (a.getLastPerformed() == null) { // No period and not done
													// ever
					if (b.getLastPerformed() == null) {
						// Among periodless tasks never done, the one created later comes first.
						score = b.getCreated().compareTo(a.getCreated());
					}
				} else { // No period and done before
					if (b.getLastPerformed() == null) {
						// A periodless task never done comes before one that was done.
						score = 1;
					} else {
						// The one done more recently comes first.
						score = b.getLastPerformed().compareTo(a.getLastPerformed());
					}
				}
			}
		} else { // Period is set
			if (b.getPeriod() == 0) {
				score = 1;
			} else {
				// When both tasks have a period, next due decides first, then progress now.
				score = b.getNextDue().compareTo(a.getNextDue());
				if (score == 0) {
					// Sort by extent of completion
					score = Double.compare(a.getProgressAt(now), b
							.getProgressAt(now));
				}
			}
		}
		if (score == 0) {
			// Last resort: need a repeatable robust basis for comparison!
			score = b.getName().compareTo(a.getName());
		}
		return score;
	}
}
